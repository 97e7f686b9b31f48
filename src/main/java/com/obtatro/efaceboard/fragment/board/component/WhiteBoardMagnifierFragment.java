/*
 * Shows magnifier controls on the whiteboard and wires each button to a WhiteBoardAPI call through
 * a click listener. The previous, next and enter buttons use shared stateless listeners, while the
 * add and reduce buttons get listeners holding this fragment. Those two read the scale bounds of
 * 2.0 and 6.0 and the 0.5 step through the static accessors.
 */
package com.obtatro.efaceboard.fragment.board.component;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.fragment.base.BaseFragment;

import java.util.HashMap;

public final class WhiteBoardMagnifierFragment
extends BaseFragment {
    private HashMap viewCache;
    /**
     * Zoom out steps down only while the scale is above this, and zoom in steps up only while it
     * is below maxScale.
     */
    private final float minScale = 2.0f;
    private final float maxScale = 6.0f;
    private final float scaleStep = 0.5f;
    private final int layoutId = R.layout.fragment_white_board_magnifier;

    public static final float getMinScale(WhiteBoardMagnifierFragment fragment) {
        return fragment.minScale;
    }

    public static final float getScaleStep(WhiteBoardMagnifierFragment fragment) {
        return fragment.scaleStep;
    }

    public static final float getMaxScale(WhiteBoardMagnifierFragment fragment) {
        return fragment.maxScale;
    }

    /**
     * Memoizes child views by id; returns null while the fragment has no root view, without
     * caching that miss.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }
            View view2 = view.findViewById(id);
            this.viewCache.put(id, view2);
            return view2;
        }
        return view;
    }

    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    protected final void initView(Bundle bundle) {
        ((ImageView)this.findCachedView(R.id.action_magnifier_previous)).setOnClickListener(MagnifierPreviousClickListener.instance);
        ((ImageView)this.findCachedView(R.id.action_magnifier_next)).setOnClickListener(MagnifierNextClickListener.instance);
        ((ImageView)this.findCachedView(R.id.action_magnifier_enter)).setOnClickListener(MagnifierNewLineClickListener.instance);
        ((ImageView)this.findCachedView(R.id.action_magnifier_add)).setOnClickListener(new ZoomInClickListener(this));
        ((ImageView)this.findCachedView(R.id.action_magnifier_reduce)).setOnClickListener(new ZoomOutClickListener(this));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing after super keeps lookups made for a recreated view from returning the old
        // views.
        this.clearViewCache();
    }

}
