/*
 * Lowers the whiteboard magnify scale by the fragment's step when the current scale is above its
 * minimum. With step 0.5 and minimum 2.0, a scale of 2.5 becomes 2.0, after which clicks do
 * nothing.
 */
package com.obtatro.efaceboard.fragment.board.component;

import android.view.View;

import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

final class ZoomOutClickListener implements View.OnClickListener {
    final WhiteBoardMagnifierFragment fragment;

    ZoomOutClickListener(WhiteBoardMagnifierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (WhiteBoardAPI.getMagnifyScale() > WhiteBoardMagnifierFragment.getMinScale(fragment)) {
            WhiteBoardAPI.setMagnifyScale(WhiteBoardAPI.getMagnifyScale() - WhiteBoardMagnifierFragment.getScaleStep(fragment));
        }
    }
}
