// Stand-in for the whiteboard SDK's native engine (a renderer talking to a whiteboard server),
// which is not here: WhiteBoardManager's engine calls, answered from memory. It keeps the rooms with
// their pages and widgets, the pen state and the chat rooms' messages; checks logins and room joins
// with the app's backend; reports changes through WhiteBoardAPI as the engine's up-calls would; and
// renders the current page (background and widgets) into RGBA frames for screenshots.
package com.obtatro.sdk.whiteboard.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.obtatro.sdk.whiteboard.WhiteBoardAPI;
import com.obtatro.sdk.whiteboard.model.WhiteBoardPageInfo;
import com.obtatro.sdk.whiteboard.model.WhiteBoardUser;
import com.obtatro.sdk.whiteboard.model.WidgetInfo;
import com.obtatro.sdk.whiteboard.model.YuvFrame;
import com.obtatro.sdk.whiteboard.value.CommandCode;
import com.obtatro.sdk.whiteboard.value.ErrorCode;

import org.base.android.library.global.GlobalConfig;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.egl.thread.FrameCallback;
import app.egl.thread.FrameSource;

public class NativeInterface implements FrameSource {
    private static final int PAGE_WIDTH = 720;
    private static final int PAGE_HEIGHT = 960;

    final Map<String, String> configFiles = new HashMap<>();
    final Map<Long, List<JSONObject>> chatRooms = new HashMap<>();
    final List<Page> pages = new ArrayList<>();
    int currentPage;
    Widget selected;
    boolean initialized;
    String account;
    String token;
    String room;
    int inputMode;
    String penColor = "#ff000000";
    float penSize = 1;
    float magnifyScale = 1;
    String backgroundColor = "#ffffffff";

    final Map<String, YuvFrame> liveFrames = new HashMap<>();
    final List<float[]> stroke = new ArrayList<>();

    static final class Page {
        final Map<String, Widget> widgets = new LinkedHashMap<>();
    }

    static final class Widget {
        final String id;
        final String name;
        final String source;
        final int x;
        final int y;
        final int width;
        final int height;
        final int color;
        final int pageCount;
        int currentPage = 1;

        Widget(String id, String name, String source, int x, int y, int width, int height, int color, int pageCount) {
            this.id = id;
            this.name = name;
            this.source = source;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.color = color;
            this.pageCount = pageCount;
        }
    }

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
    }

    /** Logs in with the account's session token, checked by the backend; 0 is success. */
    public int nativeLogin(String account, String token) {
        JSONObject reply = initialized ? server("board/login", "token", token) : null;
        JSONObject user = reply == null ? null : reply.optJSONObject("data");
        if (user == null || !user.optString("account").equals(account)) {
            WhiteBoardAPI.onDisconnect(ErrorCode.SESSION_AUTH_CREDENTIAL, "login refused");
            return ErrorCode.SESSION_AUTH_CREDENTIAL;
        }
        this.account = account;
        this.token = token;
        WhiteBoardAPI.onLoginSuccess();
        return 0;
    }

    public void nativeLogout() {
        account = null;
        token = null;
        room = null;
    }

    public void nativeSendPing() {
    }

    /** Joins a room that the backend lets the account into; the room starts with one page. */
    public boolean nativeJoinRoom(String roomId) {
        JSONObject reply = account == null ? null : server("board/join", "token", token, "room", roomId);
        if (reply == null) {
            WhiteBoardAPI.onDisconnect(ErrorCode.ROOM_JOIN_FAILED, "join refused");
            return false;
        }
        room = roomId;
        pages.clear();
        pages.add(new Page());
        currentPage = 0;
        selected = null;
        WhiteBoardAPI.onUserList(new WhiteBoardUser[]{new WhiteBoardUser(account, token, account, "", true)});
        reportPages();
        return true;
    }

    public void nativeLeaveRoom(String roomId) {
        room = null;
        pages.clear();
        selected = null;
    }

    public void nativeLeaveFullScreen() {
        if (selected != null) {
            selected = null;
            WhiteBoardAPI.onLeaveSingleViewMode();
        }
    }

    public void nativeJoinChatRoom(String userId, long chatRoomId) {
        chatRooms.computeIfAbsent(chatRoomId, id -> new ArrayList<>());
    }

    public void nativeLeaveChatRoom(String userId, long chatRoomId) {
        chatRooms.remove(chatRoomId);
    }

    public void nativeSendChatMessage(String userId, byte[] message) {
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

    /** The chat room's messages after the time stamp, as {state, result}. */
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
        inputMode = enable ? CommandCode.COMMAND_ERASE : CommandCode.COMMAND_DRAW;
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

    /** Sends the selected file back to the server; {state} says whether there was one. */
    public String nativeBackPassFile() {
        return "{\"state\":" + (room != null && selected != null) + "}";
    }

    public void nativeSendLiveVideo(String streamId, int x, int y, int w, int h) {
        addWidget(new Widget(streamId, "live video", null, x, y, w, h, Color.DKGRAY, 1));
    }

    /** Keeps the live video's latest frame, which the page shows in its widget. */
    public void nativeLiveVideoFrame(String streamId, boolean mirror, YuvFrame frame) {
        liveFrames.put(streamId, frame);
    }

    /** A touch on the board: a stroke from down (0) through moves (2) to up (1); cancel (3) drops it. */
    public void nativeTouchEventInput(String tag, int tool, int action, int pointerId, float x, float y,
                                      float pressure, float size, long eventTime) {
        if (room == null || inputMode != CommandCode.COMMAND_DRAW) {
            return;
        }
        if (action == 0) {
            stroke.clear();
        }
        stroke.add(new float[]{x, y});
        if (action == 3) {
            stroke.clear();
        } else if (action == 1) {
            float left = x, top = y, right = x, bottom = y;
            for (float[] point : stroke) {
                left = Math.min(left, point[0]);
                top = Math.min(top, point[1]);
                right = Math.max(right, point[0]);
                bottom = Math.max(bottom, point[1]);
            }
            int width = Math.max(1, (int) (right - left + penSize));
            int height = Math.max(1, (int) (bottom - top + penSize));
            page().widgets.put("stroke-" + eventTime, new Widget("stroke-" + eventTime, "stroke", null,
                    (int) left, (int) top, width, height, Color.parseColor(penColor), 1));
            stroke.clear();
            reportPages();
        }
    }

    public void nativeRemoveLiveVideo(String streamId) {
        if (room != null && page().widgets.remove(streamId) != null) {
            WhiteBoardAPI.onLiveVideoClosed(streamId);
        }
    }

    public void nativeInsertText(String id, String targetId, byte[] text, String color, String background,
                                 float size, int x, int y, int width, int height, boolean isNew) {
        addWidget(new Widget(id, new String(text, StandardCharsets.UTF_8), null, x, y, width, height,
                Color.parseColor(background), 1));
    }

    public void nativeInsertFile(String widgetId, String name, String md5, String path, int x, int y,
                                 int width, int height) {
        ResourceInfo size = app.egl.thread.ResourceLoader.readImageSize(path);
        if (size.width > 0) {
            addWidget(new Widget(widgetId, name, path, x, y, Math.min(width, size.width), Math.min(height, size.height),
                    Color.LTGRAY, 1));
        }
    }

    /** A file by address: an image, or a PDF whose pages the widget flips through. */
    public void nativeInsertCloudFile(String fileId, String name, String url, int x, int y, int width, int height) {
        if (name.toLowerCase().endsWith(".pdf")) {
            ResourceInfo info = app.egl.thread.ResourceLoader.readPdfSize(url);
            if (info.pageCount > 0) {
                addWidget(new Widget(fileId, name, url, x, y, width > 0 ? width : info.width,
                        height > 0 ? height : info.height, Color.WHITE, info.pageCount));
            }
        } else {
            nativeInsertFile(fileId, name, "", url, x, y, width > 0 ? width : PAGE_WIDTH, height > 0 ? height : PAGE_HEIGHT);
        }
    }

    public void nativeDeleteText(String id, String userId) {
        if (room != null) {
            page().widgets.remove(id);
        }
    }

    public void nativeSetZoomViewOffset(float offset) {
    }

    public void nativeBoardCommand(int mode, String flag) {
        if (room == null) {
            return;
        }
        switch (mode) {
            case CommandCode.COMMAND_PAGE_DOWN:
                goToPage(currentPage + 1);
                break;
            case CommandCode.COMMAND_PAGE_UP:
                goToPage(currentPage - 1);
                break;
            case CommandCode.COMMAND_GOTO_PAGE:
                goToPage(Integer.parseInt(flag) - 1);
                break;
            case CommandCode.COMMAND_NEW_PAGE:
                pages.add(new Page());
                currentPage = pages.size() - 1;
                reportPages();
                break;
            case CommandCode.COMMAND_CLEAN_PAGE:
                page().widgets.clear();
                selected = null;
                reportPages();
                break;
            case CommandCode.COMMAND_DELETE:
                if (selected != null) {
                    page().widgets.remove(selected.id);
                    selected = null;
                    WhiteBoardAPI.onLeaveSingleViewMode();
                    reportPages();
                }
                break;
            case CommandCode.COMMAND_ENTER_ZOOM:
                WhiteBoardAPI.onEnterMagnifyMode();
                break;
            case CommandCode.COMMAND_WIDGET_PAGE_DOWN:
            case CommandCode.COMMAND_WIDGET_PAGE_UP:
                if (selected != null) {
                    int next = selected.currentPage + (mode == CommandCode.COMMAND_WIDGET_PAGE_DOWN ? 1 : -1);
                    if (next >= 1 && next <= selected.pageCount) {
                        selected.currentPage = next;
                    }
                    WhiteBoardAPI.onWidgetNumberChange(selected.currentPage, selected.pageCount, selected.pageCount > 1);
                }
                break;
            case CommandCode.COMMAND_SAVE:
                WhiteBoardAPI.onSaveFile(savePage());
                break;
            default:
                break;
        }
    }

    public void nativeSetCanvasSize(int width, int height) {
        WhiteBoardAPI.onCanvasSizeChanged(width, height);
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

    /** Renders the current page: its background, then each widget's picture or colour. */
    @Override
    public void requestFrame(FrameCallback callback) {
        if (room == null) {
            callback.onCaptureFailed();
            return;
        }
        Bitmap frame = render();
        ByteBuffer buffer = ByteBuffer.allocateDirect(frame.getByteCount());
        frame.copyPixelsToBuffer(buffer);
        callback.onFrame(buffer, frame.getWidth(), frame.getHeight());
        frame.recycle();
    }

    private Page page() {
        return pages.get(currentPage);
    }

    private void addWidget(Widget widget) {
        if (room == null) {
            return;
        }
        page().widgets.put(widget.id, widget);
        selected = widget;
        WidgetInfo info = new WidgetInfo();
        info.name = widget.name;
        info.pageCount = widget.pageCount;
        info.currentPageNumber = widget.currentPage;
        info.isFlip = widget.pageCount > 1;
        info.actions = new int[]{CommandCode.COMMAND_DELETE, CommandCode.COMMAND_WIDGET_PAGE_DOWN,
                CommandCode.COMMAND_WIDGET_PAGE_UP};
        WhiteBoardAPI.onEnterSingleViewMode(info);
        reportPages();
    }

    private void goToPage(int index) {
        if (index >= 0 && index < pages.size()) {
            currentPage = index;
            selected = null;
            WhiteBoardAPI.onPageNumberChanged(currentPage + 1, pages.size());
        }
    }

    private void reportPages() {
        WhiteBoardPageInfo[] infos = new WhiteBoardPageInfo[pages.size()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new WhiteBoardPageInfo();
            infos[i].pageNumber = i + 1;
            infos[i].widgetCount = pages.get(i).widgets.size();
        }
        WhiteBoardAPI.onPageList(infos);
        WhiteBoardAPI.onPageNumberChanged(currentPage + 1, pages.size());
    }

    private Bitmap render() {
        Bitmap frame = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.parseColor(backgroundColor));
        Paint paint = new Paint();
        for (Widget widget : page().widgets.values()) {
            YuvFrame live = liveFrames.get(widget.id);
            Bitmap picture = live != null ? luma(live)
                    : widget.source == null || widget.pageCount > 1 ? null : BitmapFactory.decodeFile(widget.source);
            if (picture != null) {
                canvas.drawBitmap(Bitmap.createScaledBitmap(picture, widget.width, widget.height, true),
                        widget.x, widget.y, null);
            } else {
                paint.setColor(widget.color);
                canvas.drawRect(widget.x, widget.y, widget.x + widget.width, widget.y + widget.height, paint);
            }
        }
        return frame;
    }

    /** The frame's brightness as a grey picture. */
    private static Bitmap luma(YuvFrame frame) {
        int[] pixels = new int[frame.width * frame.height];
        for (int i = 0; i < pixels.length; i++) {
            int y = frame.y.get(i) & 0xff;
            pixels[i] = Color.rgb(y, y, y);
        }
        return Bitmap.createBitmap(pixels, frame.width, frame.height, Bitmap.Config.ARGB_8888);
    }

    private String savePage() {
        File file = new File(configFiles.get("CacheDir"), "page-" + System.currentTimeMillis() + ".png");
        Bitmap frame = render();
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            frame.recycle();
        }
    }

    /** Asks the backend, as the engine's server would, with name/value pairs; null when it can't be reached. */
    private JSONObject server(String path, String... fields) {
        String base = GlobalConfig.getInstance().serverUrl;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    base.endsWith("/") ? base + path : base + "/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            byte[] bytes = form.toString().getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            return reply.optBoolean("success") ? reply : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
