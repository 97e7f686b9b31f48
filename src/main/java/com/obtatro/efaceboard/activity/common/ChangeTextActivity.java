/*
 * Screen for editing one line of text and returning it to the caller. The launching intent can
 * supply a title, a hint, starting text, a maximum length and a minimum length, and initView
 * applies them to the toolbar, TextInputLayout and EditText. The save menu item trims the text and
 * shows an error on the layout when it is shorter than the minimum. Otherwise it returns the text
 * under result_text_tag. ErrorClearWatcher reads the same minimum to clear that error as the user
 * types.
 */
package com.obtatro.efaceboard.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.obtatro.efaceboard.R;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import org.base.android.library.ui.ToolbarHelper;

public final class ChangeTextActivity extends BaseActivity {
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(ChangeTextActivity.class), "minLength", "getMinLength()I"))};
    public static final ChangeTextActivity.Companion Companion = new ChangeTextActivity.Companion((byte) 0);
    private HashMap viewCache;
    /**
     * Holds the minimum length lazily, so the intent is read on first use and not during
     * construction, before the activity has its intent.
     */
    private final Lazy minLengthDelegate;
    private final int layoutId;

    public ChangeTextActivity() {
        // 最小长度，未指定时为 1
        final class MinLengthLambda extends Lambda implements Function0 {
            MinLengthLambda() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return ChangeTextActivity.this.getIntent().getIntExtra("min_length_tag", 1);
            }
        }
        minLengthDelegate = LazyKt.lazy((Function0) new MinLengthLambda());
        layoutId = R.layout.activity_change_text;
    }

    /**
     * Static accessor that lets ErrorClearWatcher read the private, lazily computed minimum.
     */
    public static final int getMinLength(ChangeTextActivity activity) {
        return activity.getMinLength();
    }

    private final int getMinLength() {
        return ((Number) minLengthDelegate.getValue()).intValue();
    }

    /**
     * Looks each id up once and keeps the view in viewCache. A lookup that returned null is stored
     * too, but it is retried next time because get yields null.
     */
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
        // The toolbar starts with the default change title and a back button, and a title_tag
        // extra then overrides the title.
        ToolbarHelper.initToolbar((AppCompatActivity) this, R.string.title_change, false, true);
        String title = getIntent().getStringExtra("title_tag");
        if (title != null) {
            setTitle((CharSequence) title);
        }
        String hint = getIntent().getStringExtra("hint_tag");
        if (hint != null) {
            TextInputLayout layout = (TextInputLayout) findCachedViewById(R.id.textInputLayout);
            layout.setHint((CharSequence) hint);
        }
        String oldText = getIntent().getStringExtra("old_text_tag");
        // Prefills the old text and puts the cursor after its last character.
        if (oldText != null) {
            ((EditText) findCachedViewById(R.id.editText)).setText((CharSequence) oldText);
            ((EditText) findCachedViewById(R.id.editText)).setSelection(oldText.length());
        }
        int maxLength = getIntent().getIntExtra("max_length_tag", 0);
        // A value of zero (the default) or below leaves input unlimited. Otherwise setFilters
        // replaces any existing filters with one length cap, so 20 stops typing at 20 characters.
        if (maxLength > 0) {
            EditText text = (EditText) findCachedViewById(R.id.editText);
            text.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // With a min_length_tag of 0 or below, the save check never fails, so no watcher is
        // needed.
        if (getMinLength() > 0) {
            ((EditText) findCachedViewById(R.id.editText))
                    .addTextChangedListener((TextWatcher) new ErrorClearWatcher(this));
        }
    }

    @Override
    protected final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_only_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_only_save_action) {
            EditText text = (EditText) findCachedViewById(R.id.editText);
            Editable editable = text.getText();
            // Leading and trailing whitespace is dropped for the length check and in the returned
            // text, so "  ab " counts as 2 characters and is returned as "ab".
            String result = StringsKt.trim((CharSequence) editable).toString();
            if (result.length() < getMinLength()) {
                TextInputLayout layout;
                String error;
                // A minimum of 1 fails only on empty text, so the plain not-empty message is used.
                // Otherwise the format string gets the minimum, for example 4 when "abc" is saved.
                if (getMinLength() == 1) {
                    layout = (TextInputLayout) findCachedViewById(R.id.textInputLayout);
                    error = getString(R.string.error_not_be_empty);
                } else {
                    layout = (TextInputLayout) findCachedViewById(R.id.textInputLayout);
                    String format = getString(R.string.error_not_long_enough_format);
                    error = String.format(format, Arrays.copyOf(new Object[]{Integer.valueOf(getMinLength())}, 1));
                }
                layout.setError((CharSequence) error);
            } else {
                // Only text that meets the minimum reaches the caller.
                setResult(Activity.RESULT_OK, new Intent().putExtra("result_text_tag", result));
                finish();
            }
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
