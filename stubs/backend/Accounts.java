// Stand-in for the app's backend server (see BackendServer): accounts, the login check and the
// loads of a logged-in account's data.
package backend;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Accounts {
    private Accounts() {
    }

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.endpoint("user/check", call -> call.account().toJson());
        backend.endpoint("contact/list", call -> {
            Store.Account account = call.account();
            Set<String> ids = new LinkedHashSet<>(account.contacts);
            Store.Department team = store.departments.get(account.teamId);
            if (team != null) {
                ids.addAll(team.members);
            }
            ids.remove(account.account);
            JSONArray contacts = new JSONArray();
            for (String id : ids) {
                contacts.put(store.accounts.get(id).contactJson());
            }
            return contacts;
        });
        backend.endpoint("department/list", call -> BackendServer.array(store.teamsOf(call.account())));
        backend.endpoint("project/list", call -> BackendServer.array(projectsOf(store, call.account())));
        backend.endpoint("topic/list", call -> {
            List<Store.Topic> topics = new ArrayList<>();
            for (Store.Project project : projectsOf(store, call.account())) {
                for (Store.Topic topic : store.topics.values()) {
                    if (topic.projectId == project.id) {
                        topics.add(topic);
                    }
                }
            }
            return BackendServer.array(topics);
        });
    }

    /** The projects of the account's current team that it is a member of. */
    static List<Store.Project> projectsOf(Store store, Store.Account account) {
        List<Store.Project> projects = new ArrayList<>();
        for (Store.Project project : store.projects.values()) {
            if (project.teamId == account.teamId && project.members.contains(account.account)) {
                projects.add(project);
            }
        }
        return projects;
    }
}
