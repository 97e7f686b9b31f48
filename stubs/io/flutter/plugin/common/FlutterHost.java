// Stand-in for Flutter's engine, which is not here: the host side of the plug-ins. It registers
// plug-ins on an activity, sends them calls as the Dart side would, keeps their replies and the
// events they send back, creates textures and hands on activity results.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.view.TextureRegistry;

public final class FlutterHost implements PluginRegistry.Registrar, BinaryMessenger, TextureRegistry {
    private final Activity activity;
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();
    /** The events that plug-ins sent, as "channel method arguments". */
    public final List<String> events = new ArrayList<>();
    private long nextTextureId = 1;

    /** A reply to a call: what the plug-in answered. */
    public static final class Reply implements MethodChannel.Result {
        public boolean done;
        public Object value;
        public String error;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            done = true;
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            done = true;
            // Only the code is kept; Flutter hands the code, message and details all on to Dart.
            error = errorCode;
        }

        @Override
        public void notImplemented() {
            done = true;
            notImplemented = true;
        }

        @Override
        public String toString() {
            return !done ? "(no reply yet)" : notImplemented ? "not implemented" : error != null ? "error " + error : "success " + value;
        }
    }

    public FlutterHost(Activity activity) {
        this.activity = activity;
    }

    /** Sends a call to the plug-in on the channel, as the Dart side would. */
    public Reply call(String channel, String method, Map<String, Object> arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** Hands an activity result to the plug-ins that listen for them. */
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        for (PluginRegistry.ActivityResultListener listener : resultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Activity activity() {
        return activity;
    }

    @Override
    public BinaryMessenger messenger() {
        return this;
    }

    @Override
    public TextureRegistry textures() {
        return this;
    }

    @Override
    public PluginRegistry.Registrar addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        resultListeners.add(listener);
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        events.add(channel + " " + method + " " + describe(arguments));
        // The callback always gets success with null at once, whereas Flutter calls it later with
        // the Dart side's answer.
        if (result != null) {
            result.success(null);
        }
    }

    /** The arguments as text, with arrays written out. */
    private static String describe(Object arguments) {
        if (arguments instanceof Map) {
            Map<Object, String> described = new java.util.LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) arguments).entrySet()) {
                described.put(entry.getKey(), describe(entry.getValue()));
            }
            return described.toString();
        }
        if (arguments instanceof int[]) {
            return java.util.Arrays.toString((int[]) arguments);
        }
        return String.valueOf(arguments);
    }

    @Override
    public SurfaceTextureEntry createSurfaceTexture() {
        long id = nextTextureId++;
        SurfaceTexture texture = new SurfaceTexture((int) id);
        return new SurfaceTextureEntry() {
            @Override
            public SurfaceTexture surfaceTexture() {
                return texture;
            }

            @Override
            public long id() {
                return id;
            }

            @Override
            public void release() {
                texture.release();
            }
        };
    }
}
