/*
 * Puts the whiteboard on a SurfaceView: a WhiteBoardRenderer draws into an EGL window surface made
 * from this view's holder, starts at the first surfaceChanged and is told of later size changes,
 * and gets the first pointer of each touch.
 */
package com.obtatro.sdk.whiteboard.view;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obtatro.sdk.whiteboard.core.WhiteBoardRenderer;

/**
 * A view that shows the whiteboard and passes the finger's or pen's touches to it.
 */
public class WhiteBoardView extends SurfaceView implements SurfaceHolder.Callback {
    private final WhiteBoardRenderer renderer = new WhiteBoardRenderer() {
        @Override
        public EGLSurface onCreateSurface(EGLDisplay display, EGLConfig config) {
            return EGL14.eglCreateWindowSurface(display, config, getHolder().getSurface(), new int[]{EGL14.EGL_NONE}, 0);
        }
    };
    private boolean started;

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        renderer.boardWidth = width;
        renderer.boardHeight = height;
        // The first change starts the renderer; each later one only updates its surface, since the
        // board size was already set just above.
        if (started) {
            renderer.updateSurface();
        } else {
            started = true;
            renderer.init();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Masked actions past ACTION_CANCEL (3), such as a second finger's ACTION_POINTER_DOWN
        // (5), are refused, so only down, up, move and cancel reach the board.
        if (action > MotionEvent.ACTION_CANCEL) {
            return false;
        }
        // A stylus is sent as tool 1 and any other tool as 0.
        int tool = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS ? 1 : 0;
        renderer.nativeTouchEventInput(WhiteBoardRenderer.TAG, tool, action, event.getPointerId(0), event.getX(),
                event.getY(), event.getPressure(), event.getSize(), event.getEventTime());
        return true;
    }
}
