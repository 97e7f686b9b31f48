/*
 * Click listener that calls WhiteBoardAPI.zoomMoveNewLine; it holds no state, so the one shared
 * static instance is enough for any button.
 */
package com.obtatro.efaceboard.fragment.board.component;

import android.view.View;

import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

final class MagnifierNewLineClickListener implements View.OnClickListener {
    public static final MagnifierNewLineClickListener instance = new MagnifierNewLineClickListener();

    @Override
    public final void onClick(View view) {
        WhiteBoardAPI.zoomMoveNewLine();
    }
}
