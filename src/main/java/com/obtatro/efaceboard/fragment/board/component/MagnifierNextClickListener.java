/*
 * Stateless click listener that calls WhiteBoardAPI.zoomMoveNext, exposed as one shared static
 * instance.
 */
package com.obtatro.efaceboard.fragment.board.component;

import android.view.View;

import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

final class MagnifierNextClickListener implements View.OnClickListener {
    public static final MagnifierNextClickListener instance = new MagnifierNextClickListener();

    @Override
    public final void onClick(View view) {
        WhiteBoardAPI.zoomMoveNext();
    }
}
