package support;

import com.obtatro.efaceboard.function.account.UserSession;

import org.json.JSONObject;

import backend.Store;

/**
 * Base of the tests of a team's project: Olga's team "Acme" with Mia in it, and Olga's project
 * "Apollo" with both of them.
 */
public abstract class ProjectTest extends BackendTest {
    protected Store.Account owner;
    protected Store.Account member;

    /** Makes the team and the project; Olga has the mobile number, Mia the number with a 9 after it. */
    protected Store.Project teamProject(String mobile) {
        owner = backend.store.addAccount(mobile, "Olga");
        // For example, mobile 555 gives Mia 5559.
        member = backend.store.addAccount(mobile + "9", "Mia");
        Store.Department team = backend.store.addDepartment("Acme", Store.PERSONAL_TEAM, owner);
        team.members.add(member.account);
        owner.teamId = team.id;
        // Both need the team id because projects are listed only for an account's current team.
        member.teamId = team.id;
        Store.Project project = backend.store.addProject("Apollo", team.id, owner);
        project.members.add(member.account);
        return project;
    }

    /** Logs the account in and loads its repositories, as the start does. */
    protected static void loginAs(Store.Account account) throws Exception {
        // The account's JSON is parsed again from text, so the session gets its own object.
        UserSession.login(new JSONObject(account.toJson().toString()));
        loadRepositories();
    }
}
