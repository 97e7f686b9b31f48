package com.obtatro.sdk.whiteboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.obtatro.sdk.whiteboard.listener.LiveVideoFrameConvert;
import com.obtatro.sdk.whiteboard.listener.OnNetworkStateListener;
import com.obtatro.sdk.whiteboard.listener.OnResultListener;
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener;
import com.obtatro.sdk.whiteboard.model.WhiteBoardPageInfo;
import com.obtatro.sdk.whiteboard.model.WhiteBoardUser;
import com.obtatro.sdk.whiteboard.model.WidgetInfo;
import com.obtatro.sdk.whiteboard.model.YuvFrame;
import com.obtatro.sdk.whiteboard.value.CommandCode;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.egl.thread.WhiteBoardManager;

/**
 * The whiteboard SDK's front: the app's calls go to WhiteBoardManager, which runs them on the
 * engine in order; the engine's events come back through the on... methods here and go to the
 * listeners on the main thread.
 */
public final class WhiteBoardAPI {
    /**
     * Keyed listeners: adding under a used key replaces the old one; concurrent maps let any
     * thread add or remove while events come in.
     */
    private static final Map<String, OnNetworkStateListener> networkListeners = new ConcurrentHashMap<>();
    private static final Map<String, OnWhiteBoardChangeListener> changeListeners = new ConcurrentHashMap<>();
    /**
     * Volatile, as it is set from the app and read on the thread that delivers frames.
     */
    private static volatile LiveVideoFrameConvert frameConvert;
    /**
     * Holds the last scale asked for, 1 until set.
     */
    private static volatile float magnifyScale = 1;
    /**
     * Zero until the first onCanvasSizeChanged.
     */
    private static volatile int canvasWidth;
    private static volatile int canvasHeight;

    private WhiteBoardAPI() {
    }

    private static WhiteBoardManager manager() {
        return WhiteBoardManager.instance;
    }

    public static void init(Context context, boolean debug) {
        // The application context is kept, so an activity passed here is not held.
        manager().initialize(context.getApplicationContext(), debug);
    }

    /** Logs the account in with its session token. */
    public static void login(String account, String token) {
        manager().login(account, token);
    }

    public static void logout() {
        manager().logout();
    }

    public static void sendPing() {
        manager().sendPing();
    }

    public static void joinRoom(String roomId) {
        manager().joinRoom(roomId);
    }

    public static void leaveRoom(String roomId) {
        manager().leaveRoom(roomId);
    }

    public static void joinChatRoom(long chatRoomId) {
        manager().joinChatRoom(chatRoomId);
    }

    public static void leaveChatRoom(long chatRoomId) {
        manager().leaveChatRoom(chatRoomId);
    }

    /** Runs one of CommandCode's commands on the room. */
    public static void boardCommand(int command) {
        manager().boardCommand(command, null);
    }

    public static void leaveFullScreen() {
        manager().leaveRoom();
    }

    public static void deleteCurrentWidget() {
        boardCommand(CommandCode.COMMAND_DELETE);
    }

    /** Saves the current page as a picture; onSaveFile reports where. */
    public static void saveFileToLocal() {
        boardCommand(CommandCode.COMMAND_SAVE);
    }

    public static void backPassFile(OnResultListener listener) {
        manager().backPassFile(listener);
    }

    /** Puts an image or a PDF file onto the current page. */
    public static void insertFile(String path) {
        String name = new File(path).getName();
        // The text after the last dot, lower-cased, e.g. "Notes.PDF" gives "pdf"; with no dot,
        // lastIndexOf gives -1 and the whole name is used.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // Only image types go in as local images; everything else, PDFs and unknown types alike,
        // goes the cloud-file way.
        if (type != null && type.startsWith("image/")) {
            manager().insertLocalImage(path);
        } else {
            manager().insertCloudFile(path, name, path, 0, 0);
        }
    }

    /** Shows a live video on the current page, as streamId, at that place and size. */
    public static void sendLiveVideo(String streamId, int x, int y, int width, int height) {
        manager().sendLiveVideo(streamId, x, y, width, height);
    }

    /** Sets how the frames handed to onLiveVideoFrame become I420 frames; null stops taking them. */
    public static void setLiveVideoFrameConvert(LiveVideoFrameConvert convert) {
        frameConvert = convert;
    }

    /** A frame of the live video streamId, turned into I420 by the frame converter. */
    public static void onLiveVideoFrame(String streamId, boolean mirror, Object frame) {
        // Read once, so a concurrent set to null between the check and the use can't break this
        // frame, and the same converter gets onDoneFrame.
        LiveVideoFrameConvert convert = frameConvert;
        if (convert == null) {
            return;
        }
        YuvFrame yuv = convert.onToFrame(frame);
        // A null result drops the frame, and onDoneFrame is not called for it.
        if (yuv != null) {
            WhiteBoardManager manager = manager();
            // The native call runs on the manager's executor, in order with its other work;
            // onDoneFrame follows it only once the engine has taken the frame.
            manager.executor.submit(() -> {
                manager.nativeInterface.nativeLiveVideoFrame(streamId, mirror, yuv);
                convert.onDoneFrame(frame, yuv);
            });
        }
    }

    /** What a touch on the board does: draw (0) or another input mode. */
    public static void updateInputMode(int mode) {
        manager().updateInputMode(mode);
    }

    /** The pen's type, colour ("#aarrggbb") and width. */
    public static void updatePenStyle(int type, String color, float size) {
        manager().updatePenStyle(type, color, size);
    }

    public static float getMagnifyScale() {
        return magnifyScale;
    }

    public static void setMagnifyScale(float scale) {
        // Stored first, so getMagnifyScale already gives the new scale while the manager applies
        // it.
        magnifyScale = scale;
        manager().setMagnifyScale(scale);
    }

    public static int getCanvasWidth() {
        return canvasWidth;
    }

    public static int getCanvasHeight() {
        return canvasHeight;
    }

    public static void zoomMoveNext() {
        manager().zoomMoveNext();
    }

    public static void zoomMoveLast() {
        manager().zoomMoveLast();
    }

    public static void zoomMoveNewLine() {
        manager().zoomMoveNewLine();
    }

    /** Adds a listener of the connection under the key, replacing one already there. */
    public static void addOnNetworkStateListener(String key, OnNetworkStateListener listener) {
        networkListeners.put(key, listener);
    }

    public static void removeOnNetworkStateListener(String key) {
        networkListeners.remove(key);
    }

    /** Adds a listener of the room's changes under the key, replacing one already there. */
    public static void addOnWhiteBoardChangeListener(String key, OnWhiteBoardChangeListener listener) {
        changeListeners.put(key, listener);
    }

    public static void removeOnWhiteBoardChangeListener(String key) {
        changeListeners.remove(key);
    }

    // The engine's events.

    public static void onLoginSuccess() {
        network(OnNetworkStateListener::onLoginSuccess);
    }

    /** The connection was lost, or a login was refused, with one of ErrorCode's codes. */
    public static void onDisconnect(int errorCode, String message) {
        network(listener -> listener.onDisconnect(errorCode, message));
    }

    public static void onCanvasSizeChanged(int width, int height) {
        // Only stored, not passed on; the getters read these.
        canvasWidth = width;
        canvasHeight = height;
    }

    public static void onPageList(WhiteBoardPageInfo[] pages) {
        change(listener -> listener.onPageList(pages));
    }

    public static void onPageNumberChanged(int current, int all) {
        change(listener -> listener.onPageNumberChanged(current, all));
    }

    public static void onWidgetNumberChange(int current, int all, boolean isFlip) {
        change(listener -> listener.onWidgetNumberChange(current, all, isFlip));
    }

    public static void onUserList(WhiteBoardUser[] users) {
        change(listener -> listener.onUserList(users));
    }

    public static void onUserJoin(String accountId, String sessionId) {
        change(listener -> listener.onUserJoin(accountId, sessionId));
    }

    public static void onUserLeave(String accountId, String sessionId) {
        change(listener -> listener.onUserLeave(accountId, sessionId));
    }

    public static void onEnterMagnifyMode() {
        change(OnWhiteBoardChangeListener::onEnterMagnifyMode);
    }

    public static void onEnterSingleViewMode(WidgetInfo info) {
        change(listener -> listener.onEnterSingleViewMode(info));
    }

    public static void onLeaveSingleViewMode() {
        change(OnWhiteBoardChangeListener::onLeaveSingleViewMode);
    }

    public static void onSaveFile(String path) {
        change(listener -> listener.onSaveFile(path));
    }

    public static void onLiveVideoClosed(String streamId) {
        change(listener -> listener.onLiveVideoClosed(streamId));
    }

    private static void network(Function1Like<OnNetworkStateListener> call) {
        // Posted to the main thread, so listeners run after the engine's callback has returned and
        // never on the engine's thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The snapshot is taken when the post runs: a listener removed before then is not
            // called, and one may remove itself while being called.
            for (OnNetworkStateListener listener : new ArrayList<>(networkListeners.values())) {
                call.apply(listener);
            }
        });
    }

    private static void change(Function1Like<OnWhiteBoardChangeListener> call) {
        // Posted to the main thread; listeners are called in no set order.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The snapshot is taken when the post runs, so listeners may add or remove others
            // while being called.
            for (OnWhiteBoardChangeListener listener : new ArrayList<>(changeListeners.values())) {
                call.apply(listener);
            }
        });
    }

    private interface Function1Like<T> {
        void apply(T listener);
    }
}
