// Stand-in for the app's backend server (see BackendServer): the data it keeps in memory.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {
    /** The team id of the personal account, which is no real team. */
    public static final long PERSONAL_TEAM = 0;

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<Long, Department> departments = new LinkedHashMap<>();
    public final Map<Long, Project> projects = new LinkedHashMap<>();
    public final Map<String, Topic> topics = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    /** The files that chat messages carry, by name; the backend serves them under "file/". */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The feedback that users sent, as "account type: text". */
    public final List<String> feedback = new ArrayList<>();
    /** The verification code last sent to each mobile number or e-mail address. */
    public final Map<String, String> codes = new HashMap<>();
    /** The invite codes, each with what it invites to. */
    public final Map<String, Record> invites = new HashMap<>();
    /** The invites sent to addresses: "address", "address department-id", "address project project-id" or "address topic topic-id". */
    public final List<String> invitations = new ArrayList<>();
    /** Each account's user id in the RTC service's channels. */
    public final Map<String, Integer> rtcUids = new HashMap<>();
    /** Jobs waiting for their reviewer to pass them on to an approver. */
    public final List<Review> reviews = new ArrayList<>();
    private long nextId = 1;

    interface Record {
        JSONObject toJson() throws JSONException;
    }

    public final class Account implements Record {
        public final String account;
        public String mobile;
        public String email;
        /** The WeChat account bound to it, "wx:" and WeChat's id. */
        public String wechat;
        public String name = "";
        public String token;
        public long teamId = PERSONAL_TEAM;
        public boolean online;
        public final Set<String> contacts = new LinkedHashSet<>();
        /** The names that this account gave its contacts, by their accounts. */
        public final Map<String, String> remarks = new HashMap<>();
        /** Messages that arrived while the account was offline, until it fetches them. */
        public final List<Message> offline = new ArrayList<>();
        /** The department of the last team code that this account checked. */
        public Department checkedDepartment;

        Account(String account) {
            this.account = account;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            Department team = departments.get(teamId);
            return contactJson().put("token", token).put("teamId", teamId)
                    .put("teamName", team == null ? "" : team.name).put("wechat", wechat != null);
        }

        /** The account as others see it. */
        JSONObject contactJson() throws JSONException {
            return new JSONObject().put("account", account).put("id", account).put("name", name)
                    .put("mobile", mobile == null ? "" : mobile).put("email", email == null ? "" : email)
                    .put("status", online ? 1 : 0);
        }
    }

    public final class Department implements Record {
        public final long id;
        public String name;
        public long parentId;
        public String creatorAccount;
        public final Set<String> members = new LinkedHashSet<>();
        public final Set<String> managers = new LinkedHashSet<>();

        Department(long id) {
            this.id = id;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONArray contacts = new JSONArray();
            for (String member : members) {
                contacts.put(accounts.get(member).contactJson());
            }
            JSONArray children = new JSONArray();
            for (Department child : departments.values()) {
                if (child.parentId == id) {
                    children.put(child.toJson());
                }
            }
            JSONArray managerContacts = new JSONArray();
            for (String manager : managers) {
                managerContacts.put(accounts.get(manager).contactJson());
            }
            return new JSONObject().put("id", id).put("name", name).put("parentId", parentId)
                    .put("departmentId", team().id).put("creatorAccount", creatorAccount).put("contacts", contacts)
                    .put("managers", managerContacts).put("departments", children);
        }

        /** The team that the department belongs to; a team is its own. */
        public Department team() {
            return parentId == PERSONAL_TEAM ? this : departments.get(parentId).team();
        }
    }

    public final class Project implements Record {
        public final long id;
        public String name;
        public long teamId;
        public String creatorAccount;
        public String icon;
        public String remark = "";
        public String notice = "";
        public final Set<String> members = new LinkedHashSet<>();
        public final Set<Long> departments = new LinkedHashSet<>();

        Project(long id) {
            this.id = id;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONArray topicIds = new JSONArray();
            for (Topic topic : topics.values()) {
                if (topic.projectId == id) {
                    topicIds.put(topic.id);
                }
            }
            return new JSONObject().put("id", id).put("name", name).put("teamId", teamId).put("status", 1).put("icon", icon)
                    .put("remark", remark).put("notice", notice).put("memberIds", new JSONArray(members))
                    .put("departmentIds", new JSONArray(departments)).put("topicIds", topicIds);
        }

        /** As the account sees it: its permission is 1 as the creator, else 3. */
        public JSONObject toJson(Account account) throws JSONException {
            return toJson().put("permission", account.account.equals(creatorAccount) ? 1 : 3);
        }
    }

    public final class Topic implements Record {
        public final String id;
        public long projectId;
        public String title;
        public int status;
        /** 2 for a task. */
        public int type = 2;
        public String creatorAccount;
        public String directorAccount;
        public final Set<String> executors = new LinkedHashSet<>();
        /** When it ends, in milliseconds; 0 for no date. */
        public long endTime;
        public long startTime;
        public String labelColor;
        public String label = "";
        public final Set<String> members = new LinkedHashSet<>();
        /** The accounts that follow the topic: those that flagged it. */
        public final Set<String> followers = new LinkedHashSet<>();
        /** When its meeting started, in milliseconds; 0 while none is held. */
        public long meetingStart;
        /** The accounts in its meeting. */
        public final Set<String> attendees = new LinkedHashSet<>();
        /** Who presents its meeting, writing on the board; its creator unless another is made so. */
        public String presenter;
        /** The accounts let speak in its meeting, and those that apply to, with their applications' ids. */
        public final Set<String> speakers = new LinkedHashSet<>();
        public final Map<String, Long> applications = new LinkedHashMap<>();
        /** True while its meeting is open to everyone's speaking. */
        public boolean open;
        /** The accounts muted in its meeting. */
        public final Set<String> muted = new LinkedHashSet<>();

        /** The account's rights in its meeting: 4 writes on the board (the presenter or one let speak), 8 hosts it. */
        public int rights(String account) {
            boolean presents = account.equals(presenter == null ? creatorAccount : presenter);
            return (presents || speakers.contains(account) || open ? 4 : 0) | (account.equals(creatorAccount) ? 8 : 0);
        }

        Topic(String id) {
            this.id = id;
        }

        /** The topic's whiteboard room. */
        public String roomId() {
            return id;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", id).put("roomId", roomId())
                    .put("chatRoomId", Long.parseLong(id.substring(1))).put("projectId", projectId).put("title", title)
                    .put("status", status).put("type", type).put("memberIds", new JSONArray(members)).put("endTime", endTime)
                    .put("startTime", startTime).put("creatorId", creatorAccount).put("labelColor", labelColor)
                    .put("label", label);
        }

        /**
         * As the account sees it: whether it follows, made, takes part in, directs or executes the
         * topic, and its permission, 1 as its creator, 2 as its director, else 3.
         */
        public JSONObject toJson(Account account) throws JSONException {
            String me = account.account;
            Account director = accounts.get(directorAccount);
            return toJson().put("attentionFlag", followers.contains(me) ? 1 : 0)
                    .put("ownedFlag", me.equals(creatorAccount) ? 1 : 0).put("joinedFlag", members.contains(me) ? 1 : 0)
                    .put("directorFlag", me.equals(directorAccount) ? 1 : 0).put("executorFlag", executors.contains(me) ? 1 : 0)
                    .put("permission", me.equals(creatorAccount) ? 1 : me.equals(directorAccount) ? 2 : 3)
                    .put("director", director == null ? null : director.contactJson());
        }
    }

    /**
     * A job handed in for review: its reviewer passes it on to one approver, a leader or a clerk of
     * those it offers.
     */
    public final class Review {
        public final long id;
        public final String title;
        public final String reviewer;
        public final List<String> leaders = new ArrayList<>();
        public final List<String> clerks = new ArrayList<>();
        /** The approvers it was passed on to; null while it waits. */
        public List<String> approvers;

        public Review(String title, String reviewer) {
            this.id = nextId++;
            this.title = title;
            this.reviewer = reviewer;
        }

        JSONObject toJson() throws JSONException {
            JSONArray leaders = new JSONArray();
            for (String leader : this.leaders) {
                leaders.put(accounts.get(leader).contactJson());
            }
            JSONArray clerks = new JSONArray();
            for (String clerk : this.clerks) {
                clerks.put(accounts.get(clerk).contactJson());
            }
            return new JSONObject().put("id", id).put("title", title).put("leaders", leaders).put("clerks", clerks);
        }
    }

    /** A chat message: to a topic's group chat ("group") or to one person ("roster"). */
    public final class Message implements Record {
        public final String messageId;
        public final String chatId;
        public final String senderId;
        public final String kind;
        public final String text;
        public final long time;

        Message(String messageId, String chatId, String senderId, String kind, String text, long time) {
            this.messageId = messageId;
            this.chatId = chatId;
            this.senderId = senderId;
            this.kind = kind;
            this.text = text;
            this.time = time;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            Account sender = accounts.get(senderId);
            return new JSONObject().put("messageId", messageId).put("chatId", chatId).put("senderId", senderId)
                    .put("kind", kind).put("text", text).put("time", time).put("profile", sender == null ? null
                            : new JSONObject().put("details", sender.name).put("status", sender.online ? 1 : 0));
        }
    }

    /** Adds a message to its chat and queues it for each receiver who is offline. */
    public synchronized Message addMessage(String chatId, String senderId, String kind, String text) {
        return addMessage("m" + nextId++, chatId, senderId, kind, text);
    }

    /** Adds a message under the id that its sender gave it, as addMessage does. */
    public synchronized Message addMessage(String messageId, String chatId, String senderId, String kind, String text) {
        Message message = new Message(messageId, chatId, senderId, kind, text, System.currentTimeMillis());
        messages.add(message);
        for (String receiver : receiversOf(message)) {
            Account account = accounts.get(receiver);
            if (account != null && !account.online && !receiver.equals(senderId)) {
                account.offline.add(message);
            }
        }
        return message;
    }

    /** Everyone in the message's chat: a topic's members, or the two people of a direct chat. */
    Set<String> receiversOf(Message message) {
        Topic topic = topics.get(message.chatId);
        if (topic != null) {
            return topic.members;
        }
        Set<String> pair = new LinkedHashSet<>();
        pair.add(message.chatId);
        pair.add(message.senderId);
        return pair;
    }

    /** Adds an account with a new token, as a login would. */
    public synchronized Account addAccount(String mobile, String name) {
        Account account = new Account("u" + nextId++);
        account.mobile = mobile;
        account.name = name;
        account.token = UUID.randomUUID().toString();
        accounts.put(account.account, account);
        return account;
    }

    public synchronized Department addDepartment(String name, long parentId, Account creator) {
        Department department = new Department(nextId++);
        department.name = name;
        department.parentId = parentId;
        department.creatorAccount = creator.account;
        department.members.add(creator.account);
        department.managers.add(creator.account);
        departments.put(department.id, department);
        return department;
    }

    public synchronized Project addProject(String name, long teamId, Account creator) {
        Project project = new Project(nextId++);
        project.name = name;
        project.teamId = teamId;
        project.creatorAccount = creator.account;
        project.members.add(creator.account);
        projects.put(project.id, project);
        return project;
    }

    public synchronized Topic addTopic(String title, Project project, Account creator) {
        Topic topic = new Topic("t" + nextId++);
        topic.title = title;
        topic.projectId = project.id;
        topic.creatorAccount = creator.account;
        topic.members.add(creator.account);
        topics.put(topic.id, topic);
        return topic;
    }

    /** The account bound to the mobile number or e-mail address, or null. */
    Account accountByAddress(String address) {
        for (Account account : accounts.values()) {
            if (address.equals(account.mobile) || address.equals(account.email) || address.equals(account.wechat)) {
                return account;
            }
        }
        return null;
    }

    Account accountByToken(String token) {
        if (token == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    /** The teams that the account belongs to, top level first. */
    List<Department> teamsOf(Account account) {
        List<Department> teams = new ArrayList<>();
        for (Department department : departments.values()) {
            if (department.parentId == 0 && department.members.contains(account.account)) {
                teams.add(department);
            }
        }
        return teams;
    }
}
