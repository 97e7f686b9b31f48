package com.obtatro.sdk.whiteboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obtatro.sdk.whiteboard.listener.OnNetworkStateListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.egl.thread.WhiteBoardManager;

/**
 * The whiteboard SDK's front: the app's calls go to WhiteBoardManager, which runs them on the
 * engine in order; the engine's events come back here and go to the listeners on the main thread.
 */
public final class WhiteBoardAPI {
    private static final Map<String, OnNetworkStateListener> networkListeners = new ConcurrentHashMap<>();

    private WhiteBoardAPI() {
    }

    public static void init(Context context, boolean debug) {
        WhiteBoardManager.instance.initialize(context.getApplicationContext(), debug);
    }

    public static void login(String account, String token) {
        WhiteBoardManager.instance.login(account, token);
    }

    public static void logout() {
        WhiteBoardManager.instance.logout();
    }

    public static void sendPing() {
        WhiteBoardManager.instance.sendPing();
    }

    /** Adds a listener of the connection under the key, replacing one already there. */
    public static void addOnNetworkStateListener(String key, OnNetworkStateListener listener) {
        networkListeners.put(key, listener);
    }

    public static void removeOnNetworkStateListener(String key) {
        networkListeners.remove(key);
    }

    /** The engine logged in. */
    public static void onLoginSuccess() {
        onMainThread(() -> {
            for (OnNetworkStateListener listener : new ArrayList<>(networkListeners.values())) {
                listener.onLoginSuccess();
            }
        });
    }

    private static void onMainThread(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }
}
