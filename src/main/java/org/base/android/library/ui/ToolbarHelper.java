package org.base.android.library.ui;

import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.base.android.library.R;

/**
 * Sets up the toolbar of a screen whose layout holds R.id.toolbar.
 */
public final class ToolbarHelper {
    private ToolbarHelper() {
    }

    /**
     * Makes the toolbar the screen's action bar with the given title. With showTitle the title goes
     * to the centred R.id.toolbar_title view where the layout has one; with showBack the navigation
     * arrow shows and goes back.
     */
    public static Toolbar initToolbar(final AppCompatActivity activity, @StringRes int title,
                                      boolean showTitle, boolean showBack) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar must be set as the action bar before getSupportActionBar returns it.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        TextView centredTitle = activity.findViewById(R.id.toolbar_title);
        // Without showTitle or a centred view, the title goes to the activity and shows in the
        // bar.
        if (showTitle && centredTitle != null) {
            centredTitle.setText(title);
            // Hides the bar's own title so it does not show twice.
            actionBar.setDisplayShowTitleEnabled(false);
        } else {
            activity.setTitle(title);
        }
        actionBar.setDisplayHomeAsUpEnabled(showBack);
        if (showBack) {
            // Back goes through onBackPressed, so the activity's own back handling applies.
            toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        }
        return toolbar;
    }
}
