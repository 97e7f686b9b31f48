/*
 * Forwards app requests to the native whiteboard engine held in nativeInterface. Most public
 * methods only queue a private method on one single-thread executor, so native calls run one at a
 * time in the order they were submitted. Fields such as userId, inRoom, roomId and sdkReady are
 * written from that thread. initialize must be queued first: its task extracts config assets,
 * creates the cache directory, starts the engine and makes it the frameSource. Chat calls do
 * nothing until a login succeeds and sets userId. captureScreenshot runs on the caller's thread
 * and uses screenshotInProgress, which ScreenshotFrameHandler clears, to allow one capture at a
 * time.
 */
package app.egl.thread;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.opengl.EGLContext;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.text.HexEncoder;
import app.text.TextDrawUtil;

import com.obtatro.sdk.whiteboard.core.NativeInterface;
import com.obtatro.sdk.whiteboard.listener.OnGetChatMessagesFinishListener;
import com.obtatro.sdk.whiteboard.listener.OnResultListener;
import com.obtatro.sdk.whiteboard.listener.OnScreenshotsListener;
import com.obtatro.sdk.whiteboard.model.TextContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardManager {
    public static final WhiteBoardManager instance = new WhiteBoardManager();
    public NativeInterface nativeInterface = new NativeInterface();
    /**
     * One worker thread runs every queued task in submission order; e.g. login then joinChatRoom
     * from the same thread reaches the engine in that order, so the join sees the new userId.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set only from nativeInitialize's result; while it is false a later initialize repeats the
     * whole setup.
     */
    public boolean sdkReady = false;
    public boolean inRoom = false;
    public String roomId = null;
    /** The chat room joined last and not left, or 0. */
    public volatile long chatRoomId = 0;
    /**
     * Holds the account passed to login (not its userId argument) after a successful native login;
     * logout and resetRoomState set it back to null.
     */
    public String userId = null;
    public String cacheDirPath = null;
    /**
     * Null until initializeSdk has run; until then captureScreenshot answers null at once.
     */
    public FrameSource frameSource = null;
    /**
     * Built lazily by the first captureScreenshot and then reused for every capture.
     */
    public Matrix screenshotMatrix = null;
    /**
     * True from the start of a capture until its handler gets a frame or a failure; a request in
     * between is answered with null.
     */
    public boolean screenshotInProgress = false;
    public boolean glEs3Supported = false;
    public EGLContext eglContext = null;

    public static ExecutorService getExecutor(WhiteBoardManager manager) {
        return manager.executor;
    }

    /**
     * Returns the value it was given, not the previous flag.
     */
    public static boolean setScreenshotInProgress(WhiteBoardManager manager, boolean inProgress) {
        manager.screenshotInProgress = inProgress;
        return inProgress;
    }

    public static Matrix getScreenshotMatrix(WhiteBoardManager manager) {
        return manager.screenshotMatrix;
    }

    public void addServerConfig(String url, String token, String userId, String title) {
        // The task runs later on the executor; an exception it throws stays in the returned
        // Future, which is not kept, so the caller sees none.
        executor.submit(() -> {
            applyServerConfig(url, token, userId, title);
        });
    }

    public void deleteText(String id, String userId) {
        executor.submit(() -> {
            applyDeleteText(id, userId);
        });
    }

    public void insertText(TextContent text) {
        // Draws the text to its cached picture first, which also measures its width and height.
        TextDrawUtil.cacheTextImage(text, this);
        // Queued only after the synchronous cache step has measured the text, so applyText can
        // read its width and height.
        executor.submit(() -> {
            applyText(text);
        });
    }

    public void insertLocalImage(String path) {
        executor.submit(() -> {
            insertImageFile(path);
        });
    }

    public void sendLiveVideo(String streamId, int x, int y, int w, int h) {
        executor.submit(() -> {
            applyLiveVideo(streamId, x, y, w, h);
        });
    }

    public void leaveChatRoom(long id) {
        // Queued behind any earlier join, so leaving right after joining clears chatRoomId only
        // after the join has set it.
        executor.submit(() -> {
            leaveChatRoomInternal(id);
        });
    }

    public void getChatMessages(long id, String timeStamp, OnGetChatMessagesFinishListener listener) {
        executor.submit(() -> {
            fetchChatMessages(id, timeStamp, listener);
        });
    }

    public void joinChatRoom(long id) {
        executor.submit(() -> {
            joinChatRoomInternal(id);
        });
    }

    public void enableBoardErase(boolean enable) {
        executor.submit(() -> {
            applyBoardErase(enable);
        });
    }

    public void applyBoardEraseSize(float radius) {
        executor.submit(() -> {
            setBoardEraseSize(radius);
        });
    }

    public void setCanvasSize(final int width, final int height) {
        executor.submit(() -> {
            applyCanvasSize(width, height);
        });
    }

    public void setZoomViewOffset(final float offset) {
        executor.submit(() -> {
            applyZoomViewOffset(offset);
        });
    }

    public void setMagnifyScale(final float scale) {
        executor.submit(() -> {
            applyMagnifyScale(scale);
        });
    }

    public void applyFillSync(boolean enable) {
        executor.submit(() -> {
            enableWidgetFillSync(enable);
        });
    }

    public void applyFillScaleButton(boolean enable) {
        executor.submit(() -> {
            enableWidgetFillScaleButton(enable);
        });
    }

    public void updateInputMode(final int mode) {
        executor.submit(() -> {
            applyInputMode(mode);
        });
    }

    public void updatePenStyle(final int mode, final String color, final float size) {
        executor.submit(() -> {
            applyPenStyle(mode, color, size);
        });
    }

    /**
     * The listener is called on the executor thread, not on the caller's.
     */
    public void backPassFile(OnResultListener listener) {
        executor.submit(() -> {
            applyBackPassFile(listener);
        });
    }

    /**
     * Also clears userId, so chat calls stop working until the next login, without telling the
     * engine to log out.
     */
    public void resetRoomState() {
        executor.submit(() -> {
            clearRoomFields();
        });
    }

    public void joinRoom(String roomId) {
        executor.submit(() -> {
            applyJoinRoom(roomId);
        });
    }

    /**
     * This overload names no room: it only asks the engine to leave full screen and leaves inRoom
     * and roomId unchanged.
     */
    public void leaveRoom() {
        executor.submit(() -> {
            applyLeaveFullScreen();
        });
    }

    public void leaveRoom(String roomId) {
        executor.submit(() -> {
            applyLeaveRoom(roomId);
        });
    }

    public void clearBoard() {
        executor.submit(() -> {
            applyClearBoard();
        });
    }

    public void insertCloudFile(String fileId, String name, String url, int width, int height) {
        executor.submit(() -> {
            // The size arguments move to the front here to match the private method's parameter
            // order.
            insertCloudFileScaled(width, height, fileId, name, url);
        });
    }

    public void boardCommand(final int mode, final String flag) {
        executor.submit(() -> {
            applyBoardCommand(mode, flag);
        });
    }

    public void login(String account, String userId) {
        executor.submit(() -> {
            applyLogin(account, userId);
        });
    }

    public void logout() {
        executor.submit(() -> {
            applyLogout();
        });
    }

    public void removeLiveVideo(String streamId) {
        executor.submit(() -> {
            applyRemoveLiveVideo(streamId);
        });
    }

    public void sendPing() {
        executor.submit(() -> {
            applySendPing();
        });
    }

    public void sendChatMessage(String message) {
        executor.submit(() -> {
            applySendChatMessage(message);
        });
    }

    public void zoomMoveLast() {
        executor.submit(() -> {
            applyZoomMoveLast();
        });
    }

    public void sendWebRtcSignal(String content) {
        executor.submit(() -> {
            applySendWebRtcSignal(content);
        });
    }

    public void zoomMoveNewLine() {
        executor.submit(() -> {
            applyZoomMoveNewLine();
        });
    }

    public void setBackgroundColor(String color) {
        executor.submit(() -> {
            applyBackgroundColor(color);
        });
    }

    public void zoomMoveNext() {
        executor.submit(() -> {
            applyZoomMoveNext();
        });
    }

    public void initialize(Context context, boolean debug) {
        // This check runs on the caller's thread; only the engine setup is queued.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 means OpenGL
            // ES 3.0 or newer.
            glEs3Supported = am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;
        }
        executor.submit(() -> {
            initializeSdk(context, debug);
        });
    }

    /**
     * Only acts while sdkReady is false, so once the engine is up, repeated initialize calls do
     * nothing.
     */
    private void initializeSdk(Context context, boolean debug) {
        if (!sdkReady) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int assetsVersion = preferences.getInt("white_board_sdk_assets_version", 0);
            // A stored version below 6 (0 on a first install) empties the extracted config
            // directory and stores 6. extractAsset reuses any file that already exists, so this is
            // what makes it copy fresh files from the assets.
            if (assetsVersion < 6) {
                // Drop previously extracted config files so they are copied again from the assets
                File file = new File(context.getFilesDir().getPath() + File.separator + "white_board_sdk_config");
                if (file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File child : files) {
                        child.delete();
                    }
                }
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("white_board_sdk_assets_version", 6).apply();
            }
            // The debug flag picks which logging config the engine gets.
            nativeInterface.nativeAddConfigFile("LogService", extractAsset(context, debug ? "LogDebug.json" : "LogRelease.json"));
            nativeInterface.nativeAddConfigFile("LocalInputChain", extractAsset(context, "localInputChain.json"));
            nativeInterface.nativeAddConfigFile("RemoteInputChain", extractAsset(context, "remoteInputChain.json"));
            nativeInterface.nativeAddPreloadSpriteSheet("animation", extractAsset(context, "LoadingAnimation.json"), extractAsset(context, "LoadingAnimation.png"));
            // Uses the external cache when the platform reports one, otherwise the internal cache
            // directory.
            File file = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            File cacheFile = new File(file.getPath() + File.separator + "white_board_sdk_cache");
            if (!cacheFile.exists() || !cacheFile.isDirectory()) {
                cacheFile.mkdir();
            }
            cacheDirPath = cacheFile.getPath();
            nativeInterface.nativeAddConfigFile("CacheDir", cacheFile.getPath());
            // frameSource is set below whatever this returns; a false result only makes the next
            // initialize run the setup again.
            sdkReady = nativeInterface.nativeInitialize();
            // The engine renders the board, so it is what screenshots read frames from.
            frameSource = nativeInterface;
        }
    }

    /**
     * Not queued: the listener may be called with null right here on the caller's thread, either
     * when no frame source exists yet or when a capture is already running.
     */
    public void captureScreenshot(OnScreenshotsListener listener) {
        // Read once into a local so the null check and the request below use the same source.
        FrameSource source = frameSource;
        if (source != null) {
            synchronized (WhiteBoardManager.this) {
                if (screenshotInProgress) {
                    listener.onScreenshots(null);
                    return;
                }
                screenshotInProgress = true;
                if (screenshotMatrix == null) {
                    // Vertical flip applied to captured frames
                    screenshotMatrix = new Matrix();
                    // Values are row-major, so a point (x, y) maps to (x, -y), e.g. (10, 20) goes
                    // to (10, -20); Bitmap.createBitmap then shifts the result back to start at
                    // the origin.
                    screenshotMatrix.setValues(new float[]{1, 0, 0, 0, -1, 0, 0, 0, 1});
                }
            }
            // Asked after the lock is released; each request gets its own handler tied to this
            // listener.
            source.requestFrame(new ScreenshotFrameHandler(this, listener));
        } else {
            listener.onScreenshots(null);
        }
    }

    /**
     * Clears the same three fields as applyLogout but makes no native call and leaves chatRoomId
     * unchanged.
     */
    private void clearRoomFields() {
        userId = null;
        inRoom = false;
        roomId = null;
    }

    private void applyServerConfig(String url, String token, String userId, String title) {
        nativeInterface.nativeAddServerConfig(url, token, userId, title);
    }

    private void applyBoardErase(boolean status) {
        nativeInterface.nativeEnableBoardErase(status);
    }

    private void setBoardEraseSize(float radius) {
        nativeInterface.nativeSetBoardEraseSize(radius);
    }

    private void applyMagnifyScale(float scale) {
        nativeInterface.nativeSetMagnifyScale(scale);
    }

    private void enableWidgetFillSync(boolean status) {
        nativeInterface.nativeEnableWidgetFillSync(status);
    }

    private void enableWidgetFillScaleButton(boolean status) {
        nativeInterface.nativeEnableWidgetFillScaleButton(status);
    }

    private void applyInputMode(int mode) {
        nativeInterface.nativeUpdateInputMode(mode);
    }

    private void applyPenStyle(int mode, String color, float size) {
        nativeInterface.nativeUpdatePenStyle(mode, color, size);
    }

    /**
     * Reports the boolean "state" from the engine's JSON reply; a reply that is not JSON or lacks
     * "state" throws JSONException and leaves false, e.g. {"state":true} gives true. A null
     * listener is allowed.
     */
    private void applyBackPassFile(OnResultListener listener) {
        boolean ret = false;
        try {
            String result = nativeInterface.nativeBackPassFile();
            new StringBuilder().append("backPassFile result:").append(result).toString();
            JSONObject json = new JSONObject(result);
            ret = json.getBoolean("state");
        } catch (JSONException e) {
            Log.e("WhiteBoardSDK", "backPassFile not json", e);
        }
        if (listener != null) listener.result(ret);
    }

    /**
     * Without a logged-in user nothing is fetched and the listener is never called. Otherwise the
     * listener gets the "result" text when "state" is true, and null when it is false or the reply
     * is not JSON.
     */
    private void fetchChatMessages(long id, String timeStamp, OnGetChatMessagesFinishListener listener) {
        if (this.userId != null) {
            String data = null;
            try {
                // The engine returns raw bytes, decoded here as UTF-8 before parsing.
                String msgs = new String(nativeInterface.nativeGetChatMessages(userId, id, timeStamp), StandardCharsets.UTF_8);
                new StringBuilder().append("messages:").append(msgs).toString();
                JSONObject json = new JSONObject(msgs);
                boolean ret = json.getBoolean("state");
                if (ret) {
                    data = json.optString("result");
                }
            } catch (JSONException e) {
                Log.e("WhiteBoardSDK", "messages not json", e);
            }
            if (listener != null) listener.onFinish(data);
        }
    }

    /**
     * The engine is called first, and chatRoomId changes only when a user is logged in.
     */
    private void joinChatRoomInternal(long id) {
        if (userId != null) {
            nativeInterface.nativeJoinChatRoom(userId, id);
            chatRoomId = id;
        }
    }

    private void leaveChatRoomInternal(long id) {
        if (userId != null) {
            nativeInterface.nativeLeaveChatRoom(userId, id);
        }
        // Clears chatRoomId only when the id matches, even without a login; e.g. after joining 5,
        // leaving 7 keeps 5.
        if (chatRoomId == id) {
            chatRoomId = 0;
        }
    }

    private void applyLiveVideo(String streamId, int x, int y, int w, int h) {
        nativeInterface.nativeSendLiveVideo(streamId, x, y, w, h);
    }

    private void applyText(TextContent text) {
        // The text goes to the engine as UTF-8 bytes and the colors as lowercase eight-digit hex,
        // e.g. 0xFF112233 becomes "#ff112233". It is placed at 0,0 with the width and height
        // measured in insertText.
        byte[] textBytes = text.getText().getBytes(StandardCharsets.UTF_8);
        nativeInterface.nativeInsertText(text.id, text.targetId, textBytes,
                String.format("#%08x", text.getColor()),
                String.format("#%08x", text.getBackgroundColor()),
                text.getSize(), 0, 0, text.getWidth(), text.getHeight(), text.isNew);
    }

    /**
     * Inserts a local file under a fresh random widget id at 0,0 with a fixed 720x960 size,
     * whatever the image's own size. A missing path returns before anything reaches the engine.
     */
    private void insertImageFile(final String filePath) {
        String fileMd5 = "";
        File file = new File(filePath);
        if (!file.exists()) {
            String.format("Image is not exists %s", filePath);
            return;
        }

        String widgetId = UUID.randomUUID().toString();
        String fileName = file.getName();

        // A directory passes the existence check above but is not hashed here, so it reaches
        // nativeInsertFile with the initial fileMd5.
        if (file.exists() && file.isFile()) {
            MessageDigest digest;
            FileInputStream in = null;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 only at end of file, so a zero-length read just loops again.
                while ((len = in.read(buffer)) >= 0) {
                    digest.update(buffer, 0, len);
                }
                // The hex text comes from HexEncoder; on an IOException this line is skipped and
                // fileMd5 keeps its initial value.
                fileMd5 = HexEncoder.encode(digest.digest());
            } catch (NoSuchAlgorithmException e) {
                Log.e("FileMD5", "getFileMD5", e);
                fileMd5 = "";
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e("FileMD5", "getFileMD5", e);
                    }
                }
            }
        }

        nativeInterface.nativeInsertFile(widgetId, fileName, fileMd5, filePath, 0, 0, 720, 960);
    }

    // Fits the file into a 720x960 box (960x720 when wider than tall) without scaling it up
    private void insertCloudFileScaled(int width, int height, String fileId, String name, String url) {
        int w = 720;
        int h = 960;
        // A zero product means a size is unknown and the default 720x960 is kept. Example:
        // 1920x1080 picks the 960x720 box, ratio = min(0.5, 0.667) = 0.5, giving 960x540. For
        // 400x300, ratio = 2.4 is not below 1, so the box size 960x720 itself is sent.
        if (width * height != 0) {
            w = width > height ? 960 : 720;
            h = width > height ? 720 : 960;
            float ratio = Math.min(w / (float) width, h / (float) height);
            if (ratio < 1) {
                w = (int) (width * ratio);
                h = (int) (height * ratio);
            }
        }
        nativeInterface.nativeInsertCloudFile(fileId, name, url, 0, 0, w, h);
    }

    private void applyDeleteText(String id, String userId) {
        nativeInterface.nativeDeleteText(id, userId);
    }

    private void applyZoomViewOffset(float offset) {
        nativeInterface.nativeSetZoomViewOffset(offset);
        // Board command 2 follows the offset within the same task, so no other queued call can run
        // between the two.
        nativeInterface.nativeBoardCommand(2, null);
    }

    private void applyCanvasSize(int width, int height) {
        nativeInterface.nativeSetCanvasSize(width, height);
    }

    private void applyJoinRoom(String roomId) {
        // A second join while in a room is only logged and never reaches the engine; roomId is
        // stored only when the engine reports success.
        if (inRoom) {
            Log.e("WhiteBoardSDK", "The user has joined a room.");
        } else {
            inRoom = nativeInterface.nativeJoinRoom(roomId);
            String.format("JoinRoom is %b in %s", inRoom, roomId);
            if (inRoom) {
                this.roomId = roomId;
            }
        }
    }

    private void applyLeaveRoom(String roomId) {
        // A mismatch only logs a warning: local state is cleared and the engine is still told to
        // leave the given room.
        if (!inRoom || !TextUtils.equals(this.roomId, roomId)) {
            Log.w("WhiteBoardSDK", "The user is not joined the room.");
        }
        inRoom = false;
        this.roomId = null;
        nativeInterface.nativeLeaveRoom(roomId);
    }

    private void applyLeaveFullScreen() {
        nativeInterface.nativeLeaveFullScreen();
    }

    private void applyClearBoard() {
        // Clearing is board command 22, sent like any other call to applyBoardCommand.
        nativeInterface.nativeBoardCommand(22, null);
    }

    private void applyBoardCommand(int mode, String flag) {
        nativeInterface.nativeBoardCommand(mode, flag);
    }

    private void applyRemoveLiveVideo(String streamId) {
        nativeInterface.nativeRemoveLiveVideo(streamId);
    }

    private void applyLogin(String account, String userId) {
        int ret = nativeInterface.nativeLogin(account, userId);
        // The account is kept as the chat calls' user id only when native login returns 0; chat
        // calls are no-ops until then.
        if (ret == 0) {
            this.userId = account;
        }
        String.format("The user login code:%d", ret);
    }

    private void applyLogout() {
        // The engine is told first, then the same fields as clearRoomFields are reset; chatRoomId
        // is left as it is.
        nativeInterface.nativeLogout();
        userId = null;
        inRoom = false;
        roomId = null;
    }

    private void applySendChatMessage(String message) {
        // Messages sent before a successful login are dropped; the text reaches the engine as
        // UTF-8 bytes.
        if (userId != null) {
            nativeInterface.nativeSendChatMessage(userId, message.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void applySendPing() {
        nativeInterface.nativeSendPing();
    }

    private void applySendWebRtcSignal(String content) {
        // A null signal is dropped instead of being passed to the engine.
        if (content != null) {
            nativeInterface.nativeSendWebRtcSignal(content);
        }
    }

    private void applyZoomMoveLast() {
        nativeInterface.nativeZoomMoveLast();
    }

    private void applyBackgroundColor(String text) {
        nativeInterface.nativeSetBackgroundColor(text);
    }

    private void applyZoomMoveNewLine() {
        nativeInterface.nativeZoomMoveNewLine();
    }

    private void applyZoomMoveNext() {
        nativeInterface.nativeZoomMoveNext();
    }

    /**
     * Copies an asset into the files/white_board_sdk_config directory once and returns the copy's
     * path. An existing file is returned without comparing contents, which is why initializeSdk
     * empties the directory on a version change. The path is returned even when the copy failed
     * and the file was deleted. It runs on the caller's thread, which is the executor when called
     * from initializeSdk.
     */
    public final String extractAsset(Context context, String asset) {
        File configDir = new File(context.getFilesDir().getPath() + File.separator + "white_board_sdk_config");
        File destFile = new File(configDir.getPath() + File.separator + asset);
        if (!destFile.exists() || !destFile.isFile()) {
            // Creates the config directory and any missing parents before the output stream opens,
            // since FileOutputStream cannot create them.
            configDir.mkdirs();
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                fos = new FileOutputStream(destFile);
                is = context.getResources().getAssets().open(asset);
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 only at the end of the asset; any other count, including 0, is
                // written as is.
                while ((len = is.read(buffer)) >= 0) {
                    fos.write(buffer, 0, len);
                }
            } catch (IOException e) {
                Log.e("WhiteBoardSDK", "unZipAssets copy stream", e);
                // A file that was not copied whole is not kept, so the next start copies it again.
                destFile.delete();
            } finally {
                // Both streams are closed separately, so a failure closing one still lets the
                // other close.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e("WhiteBoardSDK", "unZipAssets close stream", e);
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e("WhiteBoardSDK", "unZipAssets close stream", e);
                    }
                }
            }
        }
        return destFile.getPath();
    }
}
