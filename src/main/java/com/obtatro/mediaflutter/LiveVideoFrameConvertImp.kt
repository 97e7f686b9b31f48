/*
 * Casts each frame the whiteboard SDK hands back to a YuvFrame, giving null for any other type,
 * and does no cleanup after use.
 */
package com.obtatro.mediaflutter

import com.obtatro.sdk.whiteboard.listener.LiveVideoFrameConvert
import com.obtatro.sdk.whiteboard.model.YuvFrame

internal class LiveVideoFrameConvertImp: LiveVideoFrameConvert {
    override fun onToFrame(frame: Any): YuvFrame? {
        return frame as? YuvFrame
    }

    override fun onDoneFrame(frame: Any, yuvFrame: YuvFrame?) { }
}
