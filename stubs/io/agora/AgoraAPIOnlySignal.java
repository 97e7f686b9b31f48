// Stand-in for Agora's signalling SDK, which no registry serves: an in-process signalling service.
// Accounts log in with a token; members of a channel see each other join and leave. Callbacks come
// on the service's own thread, as Agora's do.
package io.agora;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AgoraAPIOnlySignal implements IAgoraAPI {
    /** The code of a login without an account or token. */
    public static final int ECODE_LOGIN_E_TOKENWRONG = 206;
    /** The code of a call that needs a login first. */
    public static final int ECODE_NOT_LOGGED_IN = 102;

    private static final Map<String, Map<AgoraAPIOnlySignal, String>> channels = new HashMap<>();
    private static final Map<String, AgoraAPIOnlySignal> instances = new HashMap<>();
    private static int nextUid = 1;

    private final ExecutorService thread = Executors.newSingleThreadExecutor();
    private NativeAgoraAPI.CallBack callBack = new NativeAgoraAPI.CallBack();
    private String account;
    private int uid;

    private AgoraAPIOnlySignal() {
    }

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        return instances.computeIfAbsent(appId, id -> new AgoraAPIOnlySignal());
    }

    @Override
    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void login(String appId, String account, String token, int uid, String deviceID) {
        login2(appId, account, token, uid, deviceID, 0, 0);
    }

    /**
     * deviceID, retryTimeInS and retryCount are ignored here; Agora's login2 uses the retry values
     * to retry a failed login.
     */
    @Override
    public void login2(String appId, String account, String token, int uid, String deviceID, int retryTimeInS,
                       int retryCount) {
        // Only an empty account or token is refused; Agora's service checks the token itself, so
        // with this stub any non-empty token logs in.
        if (account == null || account.isEmpty() || token == null || token.isEmpty()) {
            thread.execute(() -> callBack.onLoginFailed(ECODE_LOGIN_E_TOKENWRONG));
            return;
        }
        synchronized (channels) {
            this.account = account;
            this.uid = uid != 0 ? uid : nextUid++;
        }
        int loggedIn = this.uid;
        thread.execute(() -> callBack.onLoginSuccess(loggedIn, 0));
    }

    @Override
    public void logout() {
        synchronized (channels) {
            for (String channel : new ArrayList<>(channels.keySet())) {
                leave(channel);
            }
            account = null;
        }
        thread.execute(() -> callBack.onLogout(0));
    }

    @Override
    public int isOnline() {
        return account != null ? 1 : 0;
    }

    @Override
    public void channelJoin(String channelID) {
        synchronized (channels) {
            if (account == null) {
                thread.execute(() -> callBack.onChannelJoinFailed(channelID, ECODE_NOT_LOGGED_IN));
                return;
            }
            Map<AgoraAPIOnlySignal, String> members = channels.computeIfAbsent(channelID, id -> new LinkedHashMap<>());
            for (AgoraAPIOnlySignal other : members.keySet()) {
                String joined = account;
                int joinedUid = uid;
                other.thread.execute(() -> other.callBack.onChannelUserJoined(joined, joinedUid));
            }
            members.put(this, account);
            List<String> accounts = new ArrayList<>();
            List<Integer> uids = new ArrayList<>();
            for (Map.Entry<AgoraAPIOnlySignal, String> member : members.entrySet()) {
                accounts.add(member.getValue());
                uids.add(member.getKey().uid);
            }
            int[] uidArray = new int[uids.size()];
            for (int i = 0; i < uidArray.length; i++) {
                uidArray[i] = uids.get(i);
            }
            thread.execute(() -> {
                callBack.onChannelJoined(channelID);
                callBack.onChannelUserList(accounts.toArray(new String[0]), uidArray);
            });
        }
    }

    @Override
    public void channelLeave(String channelID) {
        synchronized (channels) {
            leave(channelID);
        }
    }

    private void leave(String channelID) {
        Map<AgoraAPIOnlySignal, String> members = channels.get(channelID);
        if (members == null || members.remove(this) == null) {
            return;
        }
        for (AgoraAPIOnlySignal other : members.keySet()) {
            String left = account;
            int leftUid = uid;
            other.thread.execute(() -> other.callBack.onChannelUserLeaved(left, leftUid));
        }
        thread.execute(() -> callBack.onChannelLeaved(channelID, 0));
    }
}
