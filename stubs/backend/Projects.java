// Stand-in for the app's backend server (see BackendServer): projects, their settings and members.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public final class Projects {
    private Projects() {
    }

    private static final Random random = new Random();

    /** The icons that a project may take: small solid images, blue, green and orange, as data addresses. */
    public static final String[] ICONS = {
        "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOQ63iKFTEMLQkAZEJiwYEopnIAAAAASUVORK5CYII=",
        "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mNwXuCOFTEMLQkAG3tKgd3Xux0AAAAASUVORK5CYII=",
        "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mP43cOAFTEMLQkAcMJhwWuAKHoAAAAASUVORK5CYII="
    };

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
        backend.endpoint("project/statistics", call -> {
            Store.Account account = call.account();
            Store.Project project = project(store, call, false);
            JSONArray ranges = new JSONArray(call.param("ranges"));
            JSONArray items = new JSONArray();
            for (int i = 0; i < ranges.length(); i++) {
                String[] range = ranges.getString(i).split(":");
                items.put(statistics(store, project, account, Integer.parseInt(range[0]),
                        Integer.parseInt(range[1]), Integer.parseInt(range[2])));
            }
            return items;
        });
        backend.endpoint("project/join", call -> {
            Store.Account account = call.account();
            Store.Record target = store.invites.get(call.param("code"));
            if (!(target instanceof Store.Project)) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "unknown invite code");
            }
            Store.Project project = (Store.Project) target;
            project.members.add(account.account);
            return new JSONObject().put("status", 1).put("project", project.toJson(account));
        });
        backend.endpoint("project/quit", call -> project(store, call, false).members.remove(call.account().account));
    }

    /**
     * The project's topics that end in the week of the step (from Monday, counted from this week),
     * by their end, from start on and count at most; and those of them that the account takes part in.
     */
    static JSONObject statistics(Store store, Store.Project project, Store.Account account, int step, int start, int count)
            throws org.json.JSONException {
        Calendar week = Calendar.getInstance();
        week.setFirstDayOfWeek(Calendar.MONDAY);
        week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week.set(Calendar.HOUR_OF_DAY, 0);
        week.set(Calendar.MINUTE, 0);
        week.set(Calendar.SECOND, 0);
        week.set(Calendar.MILLISECOND, 0);
        week.add(Calendar.WEEK_OF_YEAR, step);
        long from = week.getTimeInMillis();
        week.add(Calendar.WEEK_OF_YEAR, 1);
        long to = week.getTimeInMillis();
        List<Store.Topic> topics = new ArrayList<>();
        for (Store.Topic topic : store.topics.values()) {
            if (topic.projectId == project.id && topic.endTime >= from && topic.endTime < to) {
                topics.add(topic);
            }
        }
        topics.sort(Comparator.comparingLong(topic -> topic.endTime));
        JSONArray topicIds = new JSONArray();
        JSONArray relatedTopicIds = new JSONArray();
        for (Store.Topic topic : topics.subList(Math.min(start, topics.size()), Math.min(start + count, topics.size()))) {
            topicIds.put(topic.id);
            if (topic.members.contains(account.account)) {
                relatedTopicIds.put(topic.id);
            }
        }
        return new JSONObject().put("topicIds", topicIds).put("relatedTopicIds", relatedTopicIds);
    }

    /** What a project's invite code invites to, as the account sees it: type 3 for a member, else 4. */
    static JSONObject inviteInfo(Store store, Store.Project project, Store.Account account) throws org.json.JSONException {
        Store.Account creator = store.accounts.get(project.creatorAccount);
        int topics = 0;
        for (Store.Topic topic : store.topics.values()) {
            topics += topic.projectId == project.id ? 1 : 0;
        }
        return new JSONObject().put("kind", "project").put("type", project.members.contains(account.account) ? 3 : 4)
                .put("accountId", creator.account).put("creator", creator.contactJson())
                .put("memberCount", project.members.size()).put("id", String.valueOf(project.id))
                .put("name", project.name).put("topicCount", topics);
    }

    /** The topic of the call's topic id, in a project of which the caller is a member. */
    static Store.Topic topic(Store store, BackendServer.Call call) throws BackendServer.ApiException {
        Store.Topic topic = store.topics.get(call.param("topicId"));
        if (topic == null) {
            throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such topic");
        }
        project(store, String.valueOf(topic.projectId), call.account());
        return topic;
    }

    /** The project of the id, of which the account is a member. */
    static Store.Project project(Store store, String id, Store.Account account) throws BackendServer.ApiException {
        Store.Project project = store.projects.get(Long.parseLong(id));
        if (project == null || !project.members.contains(account.account)) {
            throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such project");
        }
        return project;
    }

    /** The project of the call's id, of which the caller is a member, or with manage its creator. */
    static Store.Project project(Store store, BackendServer.Call call, boolean manage)
            throws BackendServer.ApiException {
        Store.Account account = call.account();
        Store.Project project = project(store, call.param("id"), account);
        if (manage && !account.account.equals(project.creatorAccount)) {
            throw new BackendServer.ApiException(BackendServer.CODE_NO_RIGHT, "not the project's creator");
        }
        return project;
    }

    static String[] list(String joined) {
        return joined.isEmpty() ? new String[0] : joined.split(",");
    }
}
