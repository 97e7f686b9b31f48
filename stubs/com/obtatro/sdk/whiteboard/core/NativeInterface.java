// Stand-in for the whiteboard SDK's native engine (a renderer talking to a whiteboard server),
// which is not here: the engine calls of WhiteBoardManager, answered from memory. It keeps the
// configuration, the login, the room and the pen state, and reports the login through
// WhiteBoardAPI as the engine's up-calls would.
package com.obtatro.sdk.whiteboard.core;

import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeInterface {
    final Map<String, String> configFiles = new HashMap<>();
    final Map<String, String> widgets = new LinkedHashMap<>();
    final Map<Long, List<JSONObject>> chatRooms = new HashMap<>();
    boolean initialized;
    String server;
    String loggedInAccount;
    String room;
    int inputMode;
    String penColor = "#ff000000";
    float penSize = 1;
    float magnifyScale = 1;
    int canvasWidth;
    int canvasHeight;
    String backgroundColor = "#ffffffff";

    public void nativeAddConfigFile(String name, String path) {
        configFiles.put(name, path);
    }

    public void nativeAddPreloadSpriteSheet(String name, String json, String image) {
        configFiles.put(name, json);
    }

    public boolean nativeInitialize() {
        initialized = configFiles.containsKey("CacheDir");
        return initialized;
    }

    public void nativeAddServerConfig(String url, String token, String userId, String title) {
        server = url;
    }

    /** Logs in; 0 is success. Reports the login to the network listeners. */
    public int nativeLogin(String account, String token) {
        if (!initialized || account == null || account.isEmpty() || token == null || token.isEmpty()) {
            return 1;
        }
        loggedInAccount = account;
        WhiteBoardAPI.onLoginSuccess();
        return 0;
    }

    public void nativeLogout() {
        loggedInAccount = null;
        room = null;
    }

    public void nativeSendPing() {
    }

    public boolean nativeJoinRoom(String roomId) {
        if (loggedInAccount == null) {
            return false;
        }
        room = roomId;
        return true;
    }

    public void nativeLeaveRoom(String roomId) {
        room = null;
    }

    public void nativeLeaveFullScreen() {
    }

    public void nativeJoinChatRoom(String userId, long chatRoomId) {
        chatRooms.computeIfAbsent(chatRoomId, id -> new ArrayList<>());
    }

    public void nativeLeaveChatRoom(String userId, long chatRoomId) {
        chatRooms.remove(chatRoomId);
    }

    public void nativeSendChatMessage(String userId, byte[] message) {
        if (room == null) {
            return;
        }
        try {
            JSONObject entry = new JSONObject().put("sender", userId)
                    .put("message", new String(message, StandardCharsets.UTF_8))
                    .put("time", System.currentTimeMillis());
            for (List<JSONObject> messages : chatRooms.values()) {
                messages.add(entry);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chat room's messages since the time stamp, as {state, result}. */
    public byte[] nativeGetChatMessages(String userId, long chatRoomId, String timeStamp) {
        List<JSONObject> messages = chatRooms.get(chatRoomId);
        try {
            JSONObject reply = new JSONObject().put("state", messages != null);
            if (messages != null) {
                long since = timeStamp == null || timeStamp.isEmpty() ? 0 : Long.parseLong(timeStamp);
                JSONArray result = new JSONArray();
                for (JSONObject message : messages) {
                    if (message.getLong("time") > since) {
                        result.put(message);
                    }
                }
                reply.put("result", result.toString());
            }
            return reply.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void nativeEnableBoardErase(boolean enable) {
        inputMode = enable ? 2 : 0;
    }

    public void nativeSetBoardEraseSize(float radius) {
        penSize = radius;
    }

    public void nativeSetMagnifyScale(float scale) {
        magnifyScale = scale;
    }

    public void nativeEnableWidgetFillSync(boolean enable) {
    }

    public void nativeEnableWidgetFillScaleButton(boolean enable) {
    }

    public void nativeUpdateInputMode(int mode) {
        inputMode = mode;
    }

    public void nativeUpdatePenStyle(int mode, String color, float size) {
        penColor = color;
        penSize = size;
    }

    /** Sends the current file back to the server; {state} says whether there was one. */
    public String nativeBackPassFile() {
        return "{\"state\":" + (room != null && !widgets.isEmpty()) + "}";
    }

    public void nativeSendLiveVideo(String streamId, int x, int y, int w, int h) {
        widgets.put(streamId, "live video");
    }

    public void nativeRemoveLiveVideo(String streamId) {
        widgets.remove(streamId);
    }

    public void nativeInsertText(String id, String targetId, byte[] text, String color, String background,
                                 float size, int x, int y, int width, int height, boolean isNew) {
        widgets.put(id, new String(text, StandardCharsets.UTF_8));
    }

    public void nativeInsertFile(String widgetId, String name, String md5, String path, int x, int y,
                                 int width, int height) {
        widgets.put(widgetId, path);
    }

    public void nativeInsertCloudFile(String fileId, String name, String url, int x, int y, int width,
                                      int height) {
        widgets.put(fileId, url);
    }

    public void nativeDeleteText(String id, String userId) {
        widgets.remove(id);
    }

    public void nativeSetZoomViewOffset(float offset) {
    }

    public void nativeBoardCommand(int mode, String flag) {
    }

    public void nativeSetCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    public void nativeSendWebRtcSignal(String content) {
    }

    public void nativeZoomMoveLast() {
    }

    public void nativeZoomMoveNext() {
    }

    public void nativeZoomMoveNewLine() {
    }

    public void nativeSetBackgroundColor(String color) {
        backgroundColor = color;
    }
}
