/*
 * Screen that shows a fixed version label and three tappable rows. One row opens the feedback
 * screen, one opens this app's store page, and one shares a text through a chooser. initView sets
 * up the toolbar, the label and the row listeners. Each listener keeps this activity and calls
 * back into it, the store and share rows through the static openMarket and shareApp. Views are
 * fetched through findCachedViewById, whose map lives as long as the activity.
 */
package com.obtatro.efaceboard.activity.user;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;

import java.util.HashMap;
import org.base.android.library.ui.ToolbarHelper;

public final class AboutActivity extends BaseActivity {

    private HashMap<Integer, View> viewCache;
    /**
     * Handed to the base class through getLayoutId.
     */
    private final int layoutId = R.layout.activity_about;

    public static final void openMarket(AboutActivity activity) {
        Uri uri = Uri.parse("market://details?id=com.obtatro.efaceboard");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the store app start in a task of its own rather than on top of this
        // screen's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A device with no app store has nothing to open the page with, and the tap does nothing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static final void shareApp(AboutActivity activity) {
        // ACTION_SEND with a text MIME type lists apps that accept shared text, and EXTRA_TEXT is
        // the only payload. The chooser is titled with title_share.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, "\u8336\u684c");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.title_share)));
    }

    // Looks a view up once and keeps it for later calls
    public final View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A null stored for an id that findViewById could not resolve reads back as null, so that
        // id is looked up again on every call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected final void initView(Bundle savedInstanceState) {
        // The toolbar's navigation icon leaves through onBackPressed, the same path as the system
        // back key.
        ToolbarHelper.initToolbar(this, R.string.title_about, false, true)
                .setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AboutActivity.this.onBackPressed();
                    }
                });

        TextView aboutVersion = (TextView) findCachedViewById(R.id.about_version);
        aboutVersion.setText("V 0.9.6 - build165");

        ((LinearLayout) findCachedViewById(R.id.feedback_layout)).setOnClickListener(new FeedbackClickListener(this));
        ((LinearLayout) findCachedViewById(R.id.give_praise_layout)).setOnClickListener(new GivePraiseClickListener(this));
        ((LinearLayout) findCachedViewById(R.id.recommend_friend_layout)).setOnClickListener(new RecommendClickListener(this));
    }

    @Override
    protected final int getLayoutId() {
        return layoutId;
    }
}
