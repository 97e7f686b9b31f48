// Stand-in for the app's backend server (see BackendServer): accounts, the login check and the
// loads of a logged-in account's data.
package backend;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

final class Accounts {
    private Accounts() {
    }

    /** The code of a wrong or outdated verification code. */
    static final int CODE_WRONG_CODE = 1;
    /** The code of a mobile number or e-mail address bound to another account. */
    static final int CODE_ADDRESS_TAKEN = 2;

    private static final Random random = new Random();

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.endpoint("user/check", call -> call.account().toJson());
        BackendServer.Endpoint sendCode = call -> {
            String address = call.optParam("mobile") != null ? call.param("mobile") : call.param("email");
            store.codes.put(address, String.format("%06d", random.nextInt(1_000_000)));
            return null;
        };
        backend.endpoint("user/send_code", sendCode);
        backend.endpoint("user/send_email_code", sendCode);
        backend.endpoint("contact/remark", call -> {
            Store.Account account = call.account();
            String contact = call.param("contactId");
            if (!store.accounts.containsKey(contact)) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such contact");
            }
            String remark = call.param("remark");
            if (remark.isEmpty()) {
                account.remarks.remove(contact);
            } else {
                account.remarks.put(contact, remark);
            }
            return null;
        });
        backend.endpoint("user/wx_login", call -> {
            // WeChat's servers can't be reached here, so the code stands for the WeChat user.
            String wechat = "wx:" + call.param("code");
            Store.Account owner = store.accountByAddress(wechat);
            Store.Account account;
            if (call.optParam("token") != null) {
                account = call.account();
                if (owner != null && owner != account) {
                    throw new BackendServer.ApiException(CODE_ADDRESS_TAKEN, "bound to another account");
                }
            } else {
                account = owner != null ? owner : store.addAccount(null, "");
            }
            account.wechat = wechat;
            return account.toJson();
        });
        backend.endpoint("user/unbind_email", call -> {
            Store.Account account = call.account();
            account.email = null;
            return account.toJson();
        });
        backend.endpoint("user/unbind_wechat", call -> {
            Store.Account account = call.account();
            account.wechat = null;
            return account.toJson();
        });
        backend.endpoint("user/find", call -> {
            call.account();
            Store.Account user = store.accountByAddress(call.param("address"));
            if (user == null) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such user");
            }
            return user.contactJson();
        });
        backend.endpoint("contact/add", call -> {
            Store.Account account = call.account();
            String contact = call.param("contact");
            Store.Account user = store.accounts.containsKey(contact) ? store.accounts.get(contact) : store.accountByAddress(contact);
            if (user == null || user == account) {
                throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such user");
            }
            account.contacts.add(user.account);
            return null;
        });
        backend.endpoint("contact/invite", call -> {
            call.account();
            store.invitations.add(call.param("address"));
            return null;
        });
        backend.endpoint("feedback/commit", call -> {
            store.feedback.add(call.account().account + " " + call.param("type") + ": " + call.param("text"));
            return null;
        });
        backend.endpoint("user/bind_mobile", call -> bindOrLogin(store, call, call.param("mobile"), true));
        backend.endpoint("user/bind_email", call -> bindOrLogin(store, call, call.param("email"), false));
        backend.endpoint("contact/list", call -> {
            Store.Account account = call.account();
            Set<String> ids = new LinkedHashSet<>(account.contacts);
            Store.Department team = store.departments.get(account.teamId);
            if (team != null) {
                ids.addAll(team.members);
            }
            JSONArray contacts = new JSONArray();
            for (String id : ids) {
                contacts.put(store.accounts.get(id).contactJson().put("remark", account.remarks.get(id)));
            }
            return contacts;
        });
        backend.endpoint("department/list", call -> BackendServer.array(store.teamsOf(call.account())));
        backend.endpoint("project/list", call -> {
            JSONArray projects = new JSONArray();
            for (Store.Project project : projectsOf(store, call.account())) {
                projects.put(project.toJson(call.account()));
            }
            return projects;
        });
        backend.endpoint("topic/list", call -> {
            Store.Account account = call.account();
            JSONArray topics = new JSONArray();
            for (Store.Project project : projectsOf(store, account)) {
                for (Store.Topic topic : store.topics.values()) {
                    if (topic.projectId == project.id) {
                        topics.put(topic.toJson(account));
                    }
                }
            }
            return topics;
        });
    }

    /**
     * With a session token, binds the address to its account; without one, logs in with the address,
     * making an account for an address that has none. Either way the address's code must match.
     */
    static Object bindOrLogin(Store store, BackendServer.Call call, String address, boolean mobile)
            throws BackendServer.ApiException, org.json.JSONException {
        if (!call.param("code").equals(store.codes.get(address))) {
            throw new BackendServer.ApiException(CODE_WRONG_CODE, "wrong verification code");
        }
        store.codes.remove(address);
        Store.Account owner = store.accountByAddress(address);
        Store.Account account;
        if (call.optParam("token") != null) {
            account = call.account();
            if (owner != null && owner != account) {
                throw new BackendServer.ApiException(CODE_ADDRESS_TAKEN, "bound to another account");
            }
        } else {
            account = owner != null ? owner : store.addAccount(null, "");
        }
        if (mobile) {
            account.mobile = address;
        } else {
            account.email = address;
        }
        return account.toJson();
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
