package com.obtatro.efaceboard.activity.topic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;

import java.util.HashMap;
import org.base.android.library.ui.ToolbarHelper;

/**
 * Screen listing the user's attentions; only the title and layout are set here.
 */
public final class AttentionListActivity extends BaseActivity{

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // Title from R.string.title_my_attention.
        ToolbarHelper.initToolbar((AppCompatActivity) this, R.string.title_my_attention, false, true);
    }

    private final int layoutId = R.layout.activity_attention_list;
    private HashMap viewCache;

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final View findCachedView(int position) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View localView1;
        // noinspection SuspiciousMethodCalls
        View localView2 = (View) this.viewCache.get(position);
        View localView3;
        if (localView2 == null) {
            localView3 = this.findViewById(position);
            localView1 = localView3;
            // noinspection unchecked
            this.viewCache.put(position, localView3);
            return localView1;
        }
        localView1 = localView2;
        return localView1;
    }
}
