/*
 * Shows the activity_attention_list layout with a toolbar titled by title_my_attention, set up
 * through ToolbarHelper in initView, and offers a lookup that caches views by id.
 */
package com.obtatro.efaceboard.activity.topic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;

import java.util.HashMap;
import org.base.android.library.ui.ToolbarHelper;

public final class AttentionListActivity extends BaseActivity{

    @Override
    protected final void initView(Bundle savedInstanceState) {
        ToolbarHelper.initToolbar((AppCompatActivity) this, R.string.title_my_attention, false, true);
    }

    private final int layoutId = R.layout.activity_attention_list;
    private HashMap viewCache;

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Creates the map on first call; a hit returns the stored view, a miss calls findViewById and
     * stores the result, and a stored null counts as a miss again.
     */
    @Override
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result;
        // noinspection SuspiciousMethodCalls
        View cached = (View) this.viewCache.get(id);
        View found;
        if (cached == null) {
            found = this.findViewById(id);
            result = found;
            // noinspection unchecked
            this.viewCache.put(id, found);
            return result;
        }
        result = cached;
        return result;
    }
}
