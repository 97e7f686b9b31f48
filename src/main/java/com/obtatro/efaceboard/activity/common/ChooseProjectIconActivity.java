/*
 * Lets the user pick a project icon from a list fetched from the server and returns the choice.
 * initView attaches IconSelectListener to the IconAdapter, shows a non-cancelable progress dialog
 * and starts a ProjectFetchApi request. IconLoadCallback later dismisses the dialog, fills the
 * adapter and preselects the caller's current_icon. Taps update selectedIcon through the listener,
 * and the finish menu item returns it under result_icon_tag.
 */
package com.obtatro.efaceboard.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.adapter.IconAdapter;
import com.obtatro.efaceboard.api.project.ProjectFetchApi;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.base.android.library.data.adapter.OnItemClickListener;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.ui.ToolbarHelper;
import org.jetbrains.anko.DialogsKt;

public final class ChooseProjectIconActivity extends BaseActivity {
    public static final ChooseProjectIconActivity.Companion Companion = new ChooseProjectIconActivity.Companion((byte) 0);
    /**
     * Only IconSelectListener sets this, and it is package visible so the listener can write it.
     * It stays null until the user taps an icon, even when current_icon was preselected.
     */
    String selectedIcon;
    private HashMap viewCache;
    private final int layoutId;
    /**
     * Shared with IconSelectListener and IconLoadCallback, which fill the adapter and move its
     * selection.
     */
    final IconAdapter adapter;

    public ChooseProjectIconActivity() {
        layoutId = R.layout.activity_choose_project_icon;
        adapter = new IconAdapter();
    }

    public final View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        ToolbarHelper.initToolbar((AppCompatActivity) this, R.string.title_choose_icon, false, true);
        adapter.setOnIconSelectListener((OnItemClickListener) new IconSelectListener(this));
        RecyclerView view = (RecyclerView) findCachedViewById(R.id.recyclerView);
        view.setAdapter((RecyclerView.Adapter) adapter);
        // DialogNotCancelable keeps the user from dismissing the dialog while the icons load, so
        // only the callback closes it.
        ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(this,
                Integer.valueOf(R.string.prompt_sending_request), null,
                (Function1) DialogNotCancelable.INSTANCE);
        RequestBuilder request = (RequestBuilder) new ProjectFetchApi();
        // The fetch takes no arguments, so an empty array goes both to the callback and to
        // execute.
        Unit[] args = new Unit[0];
        RequestBuilder configured = request.setResultListener(true, (ResponseCallback) new IconLoadCallback(args, this, dialog));
        configured.retryCount = 2;
        configured.execute(Arrays.copyOf(args, 0));
    }

    @Override
    protected final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_only_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_only_finish_action) {
            // Returns whatever icon was last tapped, and this extra is null when no icon was
            // tapped.
            setResult(Activity.RESULT_OK, new Intent().putExtra("result_icon_tag", selectedIcon));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }
}
