/*
 * Shows the topic info screen: the activity_topic_info layout through getLayoutId and a toolbar
 * titled with the topic info string.
 */
package com.obtatro.efaceboard.activity.topic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.R;

import java.util.HashMap;

import org.base.android.library.ui.ToolbarHelper;

public final class TopicInfoActivity extends BaseActivity {
    private HashMap viewCache;

    /**
     * Caches findViewById results by id in a lazily created map; a null result is stored but reads
     * back as missing, so it is searched again.
     */
    public final View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected final void initView(Bundle bundle) {
        ToolbarHelper.initToolbar((AppCompatActivity) this, (int) R.string.title_topic_info, false, true);
    }

    @Override
    protected final int getLayoutId() {
        return layoutId;
    }

    /**
     * Set during construction, so getLayoutId returns it to the base class from then on.
     */
    private final int layoutId = R.layout.activity_topic_info;

}
