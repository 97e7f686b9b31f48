/*
 * Stateless click listener, exposed as one shared static instance, whose click calls
 * WhiteBoardAPI.zoomMoveLast.
 */
package com.obtatro.efaceboard.fragment.board.component;

import android.view.View;

import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

final class MagnifierPreviousClickListener implements View.OnClickListener {
    public static final MagnifierPreviousClickListener instance = new MagnifierPreviousClickListener();

    @Override
    public final void onClick(View view) {
        WhiteBoardAPI.zoomMoveLast();
    }
}
