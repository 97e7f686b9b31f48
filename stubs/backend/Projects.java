// Stand-in for the app's backend server (see BackendServer): projects, their settings and members.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

final class Projects {
    private Projects() {
    }

    private static final Random random = new Random();

    /** The icons that a project may take. */
    static final String[] ICONS = {"icons/blue.png", "icons/green.png", "icons/orange.png"};

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.endpoint("project/get", call -> project(store, call, false).toJson(call.account()));
        backend.endpoint("project/icons", call -> {
            call.account();
            return new JSONArray(ICONS);
        });
        backend.endpoint("project/create", call -> {
            Store.Account account = call.account();
            Store.Project project = store.addProject(call.param("name"), account.teamId, account);
            project.remark = call.param("remark");
            project.icon = call.optParam("icon");
            for (String id : list(call.param("contactIds"))) {
                project.members.add(id);
            }
            for (String id : list(call.param("departmentIds"))) {
                project.departments.add(Long.parseLong(id));
            }
            // Each project has its main topic, type 1, for its chat and meetings.
            Store.Topic topic = store.addTopic(project.name, project, account);
            topic.type = 1;
            topic.members.addAll(project.members);
            return project.toJson(account);
        });
        backend.endpoint("project/name", call -> project(store, call, true).name = call.param("value"));
        backend.endpoint("project/notice", call -> project(store, call, true).notice = call.param("value"));
        backend.endpoint("project/icon", call -> project(store, call, true).icon = call.param("value"));
        backend.endpoint("project/remark", call -> project(store, call, false).remark = call.param("value"));
        backend.endpoint("project/remove_members", call -> {
            Store.Project project = project(store, call, true);
            for (String id : list(call.param("contactIds"))) {
                project.members.remove(id);
            }
            for (String id : list(call.param("departmentIds"))) {
                project.departments.remove(Long.parseLong(id));
            }
            return null;
        });
        backend.endpoint("project/delete", call -> {
            Store.Project project = project(store, call, true);
            store.projects.remove(project.id);
            store.topics.values().removeIf(topic -> topic.projectId == project.id);
            return null;
        });
        backend.endpoint("project/invite_code", call -> {
            Store.Project project = project(store, call, false);
            for (java.util.Map.Entry<String, Store.Record> invite : store.invites.entrySet()) {
                if (invite.getValue() == project) {
                    return new JSONObject().put("code", invite.getKey());
                }
            }
            String code = String.format("%08d", random.nextInt(100_000_000));
            store.invites.put(code, project);
            return new JSONObject().put("code", code);
        });
        backend.endpoint("project/invite", call -> {
            store.invitations.add(call.param("address") + " project " + project(store, call, false).id);
            return null;
        });
        backend.endpoint("project/add_members", call -> {
            Store.Project project = project(store, call, false);
            for (String id : list(call.param("contactIds"))) {
                if (!store.accounts.containsKey(id)) {
                    throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such user");
                }
                project.members.add(id);
            }
            for (String id : list(call.param("departmentIds"))) {
                project.departments.add(Long.parseLong(id));
            }
            return null;
        });
        backend.endpoint("project/quit", call -> project(store, call, false).members.remove(call.account().account));
    }

    /** The project of the call's id, of which the caller is a member, or with manage its creator. */
    static Store.Project project(Store store, BackendServer.Call call, boolean manage)
            throws BackendServer.ApiException {
        Store.Account account = call.account();
        Store.Project project = store.projects.get(Long.parseLong(call.param("id")));
        if (project == null || !project.members.contains(account.account)) {
            throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such project");
        }
        if (manage && !account.account.equals(project.creatorAccount)) {
            throw new BackendServer.ApiException(BackendServer.CODE_NO_RIGHT, "not the project's creator");
        }
        return project;
    }

    static String[] list(String joined) {
        return joined.isEmpty() ? new String[0] : joined.split(",");
    }
}
