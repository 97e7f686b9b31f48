// Stand-in for the app's backend server (see BackendServer): teams and departments, their members,
// invites and invite codes, the user search, the user's name and logging out.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

final class Teams {
    private Teams() {
    }

    private static final Random random = new Random();

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.endpoint("department/get", call -> department(store, call).toJson());
        backend.endpoint("department/create", call -> {
            Store.Account account = call.account();
            long parentId = Long.parseLong(call.param("parentId"));
            if (parentId != Store.PERSONAL_TEAM && !store.departments.containsKey(parentId)) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such department");
            }
            Store.Department department = store.addDepartment(call.param("name"), parentId, account);
            String managers = call.optParam("managers");
            if (managers != null && !managers.isEmpty()) {
                for (String manager : managers.split(",")) {
                    department.members.add(manager);
                }
            }
            if (call.optParam("userName") != null) {
                account.name = call.param("userName");
            }
            return department.toJson();
        });
        backend.endpoint("department/switch", call -> {
            Store.Account account = call.account();
            long teamId = Long.parseLong(call.param("teamId"));
            if (teamId != Store.PERSONAL_TEAM && !store.teamsOf(account).contains(store.departments.get(teamId))) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "not a team of the user");
            }
            account.teamId = teamId;
            return account.toJson();
        });
        backend.endpoint("department/invite_code", call -> {
            Store.Department department = department(store, call);
            for (java.util.Map.Entry<String, Store.Record> invite : store.invites.entrySet()) {
                if (invite.getValue() == department) {
                    return new JSONObject().put("code", invite.getKey());
                }
            }
            String code = String.format("%08d", random.nextInt(100_000_000));
            store.invites.put(code, department);
            return new JSONObject().put("code", code);
        });
        backend.endpoint("department/invite", call -> {
            store.invitations.add(call.param("address") + " " + department(store, call).id);
            return null;
        });
        backend.endpoint("department/add_members", call -> {
            Store.Department department = department(store, call);
            for (String id : call.param("contactIds").split(",")) {
                if (!store.accounts.containsKey(id)) {
                    throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such user");
                }
                department.members.add(id);
            }
            return null;
        });
        backend.endpoint("department/managers", call -> {
            Store.Department department = manageable(store, call);
            department.managers.clear();
            department.managers.add(department.creatorAccount);
            for (String id : ids(call)) {
                department.managers.add(id);
            }
            return null;
        });
        backend.endpoint("department/remove_members", call -> {
            Store.Department department = manageable(store, call);
            for (String id : ids(call)) {
                department.members.remove(id);
                department.managers.remove(id);
            }
            return null;
        });
        backend.endpoint("department/move_members", call -> {
            Store.Department department = manageable(store, call);
            Store.Department target = store.departments.get(Long.parseLong(call.param("targetId")));
            if (target == null || target.team() != department.team()) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such department in the team");
            }
            for (String id : ids(call)) {
                // Moving out of the team itself keeps the member in the team.
                if (department != target.team()) {
                    department.members.remove(id);
                }
                target.members.add(id);
            }
            return null;
        });
        backend.endpoint("department/rename", call -> {
            manageable(store, call).name = call.param("name");
            return null;
        });
        backend.endpoint("department/dissolve", call -> {
            Store.Department department = manageable(store, call);
            java.util.List<Long> removed = new java.util.ArrayList<>();
            for (Store.Department d : store.departments.values()) {
                for (Store.Department up = d; up != null; up = store.departments.get(up.parentId)) {
                    if (up == department) {
                        removed.add(d.id);
                        break;
                    }
                }
            }
            store.departments.keySet().removeAll(removed);
            return null;
        });
        backend.endpoint("department/quit", call -> {
            Store.Department department = department(store, call);
            department.members.remove(call.account().account);
            department.managers.remove(call.account().account);
            return null;
        });
        backend.endpoint("invite/check", call -> {
            call.account();
            Store.Record target = store.invites.get(call.param("code"));
            if (target == null) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "unknown invite code");
            }
            if (target instanceof Store.Project) {
                return Projects.inviteInfo(store, (Store.Project) target, call.account()).put("code", call.param("code"));
            }
            if (target instanceof Store.Topic) {
                Store.Topic topic = (Store.Topic) target;
                Store.Account creator = store.accounts.get(topic.creatorAccount);
                return new JSONObject().put("kind", "topic").put("code", call.param("code")).put("id", topic.id)
                        .put("name", topic.title).put("memberCount", topic.members.size())
                        .put("type", topic.members.contains(call.account().account) ? 3 : 4).put("creator", creator.contactJson());
            }
            Store.Department department = (Store.Department) target;
            call.account().checkedDepartment = department;
            Store.Account creator = store.accounts.get(department.creatorAccount);
            boolean member = department.team().members.contains(call.account().account);
            return new JSONObject().put("kind", "department").put("code", call.param("code")).put("type", member ? 3 : 4)
                    .put("accountId", creator.account).put("creator", creator.contactJson())
                    .put("memberCount", department.members.size());
        });
        backend.endpoint("department/by_code", call -> {
            call.account();
            Store.Record target = store.invites.get(call.param("code"));
            if (!(target instanceof Store.Department)) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "unknown invite code");
            }
            return target.toJson();
        });
        backend.endpoint("department/join", call -> {
            Store.Account account = call.account();
            Store.Department team = store.departments.get(Long.parseLong(call.param("teamId")));
            boolean invited = false;
            for (Store.Record target : store.invites.values()) {
                invited |= target instanceof Store.Department && ((Store.Department) target).team() == team;
            }
            if (team == null || !invited) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no invite to the team");
            }
            team.members.add(account.account);
            account.teamId = team.id;
            return account.toJson();
        });
        backend.endpoint("department/join_request", call -> {
            Store.Account account = call.account();
            // The team of the code that the account checked, when the inviting account gave that code; the
            // account joins it under the name.
            Store.Department checked = account.checkedDepartment;
            if (checked != null && checked.creatorAccount.equals(call.param("accountId"))) {
                Store.Department team = checked.team();
                account.name = call.param("userName");
                team.members.add(account.account);
                return new JSONObject().put("status", 1).put("department", team.toJson());
            }
            throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no invite from the account");
        });
        backend.endpoint("contact/search", call -> {
            Store.Account account = call.account();
            String query = call.param("query").toLowerCase();
            JSONArray found = new JSONArray();
            for (Store.Account user : store.accounts.values()) {
                if (user != account && (user.name.toLowerCase().contains(query) || query.equals(user.mobile)
                        || query.equalsIgnoreCase(user.email))) {
                    found.put(user.contactJson());
                }
            }
            return found;
        });
        backend.endpoint("user/name", call -> {
            Store.Account account = call.account();
            account.name = call.param("name");
            return account.toJson();
        });
        backend.endpoint("user/clear_data", call -> {
            Store.Account account = call.account();
            account.token = null;
            account.online = false;
            return null;
        });
    }

    /** The department of the "id" parameter, which the calling user must manage. */
    private static Store.Department manageable(Store store, BackendServer.Call call) throws BackendServer.ApiException {
        Store.Department department = department(store, call);
        if (!department.managers.contains(call.account().account)) {
            throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "not a manager of the department");
        }
        return department;
    }

    private static String[] ids(BackendServer.Call call) throws BackendServer.ApiException {
        String ids = call.param("contactIds");
        return ids.isEmpty() ? new String[0] : ids.split(",");
    }

    private static Store.Department department(Store store, BackendServer.Call call) throws BackendServer.ApiException {
        Store.Department department = store.departments.get(Long.parseLong(call.param("id")));
        if (department == null) {
            throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such department");
        }
        return department;
    }
}
