package com.obtatro.sdk.whiteboard.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;

import app.egl.thread.WhiteBoardManager;

/**
 * Shows the whiteboard on a surface: owns the EGL context on its own thread, hands the engine the
 * surface's size as the canvas, and passes touches to the engine. Subclasses give the surface.
 */
public class WhiteBoardRenderer {
    public static final String TAG = "WhiteBoardRenderer";

    public int boardWidth;
    public int boardHeight;
    /** 0 for the main board, 1 for an assisting view of it. */
    public int boardType;

    /**
     * Every EGL call goes through this handler, so they all run on the one thread where the
     * context is current.
     */
    private Handler glHandler;
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    private EGLSurface surface;

    /** Starts the renderer's thread and creates its context and surface there. */
    public void init() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        glHandler = new Handler(thread.getLooper());
        // EGL is set up on the new thread because a context is current only on the thread that
        // made it current.
        glHandler.post(() -> {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Asks for 8 bits per RGBA channel and an ES 2 renderable config; only the first match
            // is kept.
            EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE,
                    EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0);
            config = configs[0];
            context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // The surface is made current and the canvas sized before onSurfaceCreated runs on
            // this same thread.
            createSurface();
            onSurfaceCreated();
        });
    }

    /** Makes the surface anew at the current board size. */
    public void updateSurface() {
        // Needs init first, which sets glHandler. Posted to the same queue as init's setup, so it
        // runs after it.
        glHandler.post(() -> {
            // The old surface is destroyed before a new one at the new size is made current.
            EGL14.eglDestroySurface(display, surface);
            createSurface();
        });
    }

    /** The surface to draw on; by default one off screen of the board's size. */
    public EGLSurface onCreateSurface(EGLDisplay display, EGLConfig config) {
        return EGL14.eglCreatePbufferSurface(display, config,
                new int[]{EGL14.EGL_WIDTH, boardWidth, EGL14.EGL_HEIGHT, boardHeight, EGL14.EGL_NONE}, 0);
    }

    /** The surface is ready and the board is shown on it. */
    public void onSurfaceCreated() {
    }

    /** Passes a touch to the engine, which draws with it. */
    public void nativeTouchEventInput(String tag, int tool, int action, int pointerId, float x, float y,
                                      float pressure, float size, long eventTime) {
        WhiteBoardManager manager = WhiteBoardManager.instance;
        // Runs on the manager's executor, not the GL thread, so the caller returns at once.
        manager.executor.submit(() -> manager.nativeInterface.nativeTouchEventInput(tag, tool, action, pointerId,
                x, y, pressure, size, eventTime));
    }

    private void createSurface() {
        surface = onCreateSurface(display, config);
        // The context stays the same and only the draw and read surfaces change, so GL objects
        // made earlier are kept.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        // The engine's canvas follows the board size each time a surface is made.
        WhiteBoardManager.instance.setCanvasSize(boardWidth, boardHeight);
    }
}
