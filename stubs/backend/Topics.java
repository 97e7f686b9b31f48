// Stand-in for the app's backend server (see BackendServer): the topics (tasks) of projects, their
// members, settings and state.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

final class Topics {
    private Topics() {
    }

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.endpoint("topic/create", call -> {
            Store.Account account = call.account();
            Store.Project project = Projects.project(store, call.param("projectId"), account);
            Store.Topic topic = store.addTopic(call.param("title"), project, account);
            topic.executors.addAll(Arrays.asList(Projects.list(call.param("executorIds"))));
            String[] directors = Projects.list(call.param("directorIds"));
            topic.directorAccount = directors.length == 0 ? null : directors[0];
            topic.members.addAll(topic.executors);
            topic.members.addAll(Arrays.asList(directors));
            topic.endTime = Long.parseLong(call.param("endTime"));
            if (call.optParam("color") != null) {
                topic.labelColor = String.format("#%06x", Integer.parseInt(call.param("color")) & 0xffffff);
            }
            return topic.toJson(account);
        });
        backend.endpoint("topic/add_members", call -> {
            Store.Topic topic = Projects.topic(store, call);
            Store.Project project = store.projects.get(topic.projectId);
            for (String id : Projects.list(call.param("contactIds"))) {
                topic.members.add(id);
                project.members.add(id);
            }
            return null;
        });
        // Joins the topic of the invite code, and its project, at once.
        backend.endpoint("topic/join", call -> {
            Store.Record target = store.invites.get(call.param("code"));
            if (!(target instanceof Store.Topic)) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "unknown invite code");
            }
            Store.Topic topic = (Store.Topic) target;
            topic.members.add(call.account().account);
            store.projects.get(topic.projectId).members.add(call.account().account);
            return new JSONObject().put("status", 1);
        });
        backend.endpoint("topic/quit", call -> topic(store, call, 3).members.remove(call.account().account));
        backend.endpoint("topic/invite", call -> {
            store.invitations.add(call.param("address") + " topic " + topic(store, call, 3).id);
            return null;
        });
        backend.endpoint("topic/invite_code", call -> {
            Store.Topic topic = topic(store, call, 3);
            for (java.util.Map.Entry<String, Store.Record> invite : store.invites.entrySet()) {
                if (invite.getValue() == topic) {
                    return new JSONObject().put("code", invite.getKey());
                }
            }
            String code = String.format("%08d", new java.util.Random().nextInt(100_000_000));
            store.invites.put(code, topic);
            return new JSONObject().put("code", code);
        });
        backend.endpoint("meeting/start", call -> {
            Store.Topic topic = Projects.topic(store, call);
            if (topic.attendees.isEmpty()) {
                topic.meetingStart = System.currentTimeMillis();
            }
            return topic.attendees.add(call.account().account);
        });
        backend.endpoint("meeting/stop", call -> {
            Store.Topic topic = Projects.topic(store, call);
            topic.attendees.remove(call.account().account);
            if (topic.attendees.isEmpty()) {
                topic.meetingStart = 0;
            }
            return null;
        });
        // The meeting as the account sees it: its rights (see Store.Topic.rights) and the topic's
        // members, each with theirs, whether they are in it, host it or apply to speak.
        backend.endpoint("meeting/query", call -> {
            Store.Topic topic = Projects.topic(store, call);
            JSONArray users = new JSONArray();
            for (String member : topic.members) {
                Long applyId = topic.applications.get(member);
                users.put(new JSONObject().put("userId", member).put("rights", topic.rights(member))
                        .put("online", topic.attendees.contains(member)).put("isHost", member.equals(topic.creatorAccount))
                        .put("applyId", applyId == null ? 0 : applyId).put("isApplying", applyId != null));
            }
            return new JSONObject().put("roomId", topic.roomId()).put("startTime", topic.meetingStart)
                    .put("active", topic.meetingStart > 0).put("flags", topic.rights(call.account().account)).put("users", users);
        });
        backend.endpoint("meeting/apply", call -> Projects.topic(store, call).applications
                .put(call.account().account, System.nanoTime()));
        backend.endpoint("meeting/speak", call -> {
            Store.Topic topic = Projects.topic(store, call);
            if (!topic.open) {
                throw new BackendServer.ApiException(BackendServer.CODE_NO_RIGHT, "the meeting is not open to speaking");
            }
            return topic.speakers.add(call.account().account);
        });
        backend.endpoint("meeting/switch_permission", call -> hosted(store, call).open = "1".equals(call.param("value")));
        backend.endpoint("meeting/kick", call -> {
            Store.Topic topic = hosted(store, call);
            for (String id : Projects.list(call.param("contactIds"))) {
                topic.attendees.remove(id);
                topic.speakers.remove(id);
            }
            return null;
        });
        backend.endpoint("meeting/presenter", call -> hosted(store, call).presenter = call.param("presenterId"));
        backend.endpoint("meeting/permission", call -> {
            Store.Topic topic = hosted(store, call);
            for (java.util.Map.Entry<String, Long> application : topic.applications.entrySet()) {
                if (application.getValue() == Long.parseLong(call.param("applyId"))) {
                    if ("1".equals(call.param("action"))) {
                        topic.speakers.add(application.getKey());
                    }
                    return topic.applications.remove(application.getKey());
                }
            }
            throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such application");
        });
        backend.endpoint("meeting/toggle_state", call -> {
            Store.Topic topic = hosted(store, call);
            String id = call.param("contactId");
            return topic.muted.remove(id) || !topic.muted.add(id);
        });
        // The topic's call: the RTC service's app id, channel and token, and the members' ids in it.
        backend.endpoint("rtc/join", call -> {
            Store.Topic topic = Projects.topic(store, call);
            JSONObject users = new JSONObject();
            for (String member : topic.members) {
                users.put(String.valueOf(store.rtcUids.computeIfAbsent(member, account -> 1 + store.rtcUids.size())), member);
            }
            int uid = store.rtcUids.computeIfAbsent(call.account().account, account -> 1 + store.rtcUids.size());
            return new JSONObject().put("appId", "stand-in").put("channel", topic.id)
                    .put("token", Long.toHexString(new java.util.Random().nextLong())).put("uid", uid).put("users", users);
        });
        backend.endpoint("topic/flag", call -> {
            // A task that an account flags is one that it follows.
            Store.Topic topic = topic(store, call, 3);
            if ("1".equals(call.param("value"))) {
                topic.followers.add(call.account().account);
            } else {
                topic.followers.remove(call.account().account);
            }
            return null;
        });
        backend.endpoint("topic/color", call -> topic(store, call, 2).labelColor = call.param("value"));
        backend.endpoint("topic/name", call -> topic(store, call, 2).title = call.param("value"));
        backend.endpoint("topic/label", call -> topic(store, call, 2).label = call.param("value"));
        backend.endpoint("topic/end_time", call -> topic(store, call, 2).endTime = Long.parseLong(call.param("value")));
        backend.endpoint("topic/start", call -> {
            Store.Topic topic = topic(store, call, 1);
            topic.status = 1;
            topic.startTime = System.currentTimeMillis();
            return null;
        });
        backend.endpoint("topic/pause", call -> topic(store, call, 2).status = "1".equals(call.param("value")) ? 2 : 1);
        backend.endpoint("topic/delete", call -> store.topics.remove(topic(store, call, 2).id).id);
        backend.endpoint("topic/assign", call -> {
            boolean director = "1".equals(call.param("role"));
            Store.Topic topic = topic(store, call, director ? 1 : 2);
            String[] ids = Projects.list(call.param("contactIds"));
            if (director) {
                topic.directorAccount = ids.length == 0 ? null : ids[0];
            } else {
                topic.executors.clear();
                topic.executors.addAll(Arrays.asList(ids));
            }
            topic.members.addAll(Arrays.asList(ids));
            return null;
        });
        backend.endpoint("topic/members", call -> {
            JSONArray members = new JSONArray();
            for (String id : Projects.list(call.param("ids"))) {
                Store.Topic topic = store.topics.get(id);
                JSONArray contacts = new JSONArray();
                if (topic != null) {
                    for (String account : "1".equals(call.param("role"))
                            ? Arrays.asList(topic.directorAccount) : topic.executors) {
                        if (account != null) {
                            contacts.put(store.accounts.get(account).contactJson());
                        }
                    }
                }
                members.put(contacts);
            }
            return members;
        });
    }

    /** The topic of the call's id, whose permission for the caller is at most the given one. */
    static Store.Topic topic(Store store, BackendServer.Call call, int permission) throws BackendServer.ApiException, org.json.JSONException {
        Store.Topic topic = store.topics.get(call.param("id"));
        if (topic == null) {
            throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such topic");
        }
        Projects.project(store, String.valueOf(topic.projectId), call.account());
        if (topic.toJson(call.account()).getInt("permission") > permission) {
            throw new BackendServer.ApiException(BackendServer.CODE_NO_RIGHT, "no right to change the topic");
        }
        return topic;
    }

    /** The topic of the call's topic id, whose meeting the caller hosts. */
    static Store.Topic hosted(Store store, BackendServer.Call call) throws BackendServer.ApiException {
        Store.Topic topic = Projects.topic(store, call);
        if ((topic.rights(call.account().account) & 8) == 0) {
            throw new BackendServer.ApiException(BackendServer.CODE_NO_RIGHT, "only the host may");
        }
        return topic;
    }
}
