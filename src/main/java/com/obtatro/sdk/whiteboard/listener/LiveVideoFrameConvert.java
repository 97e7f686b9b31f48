package com.obtatro.sdk.whiteboard.listener;

import com.obtatro.sdk.whiteboard.model.YuvFrame;

/**
 * Turns the frames that a video source delivers into I420 frames for the whiteboard's live video,
 * and releases them when the whiteboard is done with them.
 */
public interface LiveVideoFrameConvert {
    YuvFrame onToFrame(Object frame);

    /**
     * Called with the frame that was given to onToFrame and the YuvFrame made from it.
     */
    void onDoneFrame(Object frame, YuvFrame yuvFrame);
}
