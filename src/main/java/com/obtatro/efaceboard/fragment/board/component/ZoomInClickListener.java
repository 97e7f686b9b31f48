/*
 * Raises the whiteboard magnify scale by the magnifier fragment's step when the current scale is
 * below its maximum. With step 0.5 and maximum 6.0, a scale of 5.5 becomes 6.0 and a further click
 * does nothing.
 */
package com.obtatro.efaceboard.fragment.board.component;

import android.view.View;

import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

final class ZoomInClickListener implements View.OnClickListener {
    final WhiteBoardMagnifierFragment fragment;

    ZoomInClickListener(WhiteBoardMagnifierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (WhiteBoardAPI.getMagnifyScale() < WhiteBoardMagnifierFragment.getMaxScale(fragment)) {
            WhiteBoardAPI.setMagnifyScale(WhiteBoardAPI.getMagnifyScale() + WhiteBoardMagnifierFragment.getScaleStep(fragment));
        }
    }
}
