/*
 * Shows one contact's details: the contact is read lazily from the launching intent and its name
 * becomes the collapsing toolbar title. Its avatar is loaded as a bitmap whose palette then tints
 * the texts and toolbar, and its remark name is shown below. The static helpers give the listener
 * classes in this package access to private members, and those listeners call back into the
 * activity for status bar changes, palette loading and the remark screen. Editing the remark
 * starts SetRemarkActivity for result with request code 100, and onActivityResult copies the saved
 * remark back onto the same cached contact before redrawing it.
 */
package com.obtatro.efaceboard.activity.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.function.third.GlideRequest;
import com.obtatro.efaceboard.function.third.GlideRequests;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.repository.ContactRepository;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.base.android.library.ui.ToolbarHelper;

public final class ContactInfoActivity extends BaseActivity {

    static final KProperty[] propertyRefs = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContactInfoActivity.class), "contact", "getContact()Lcom/obtatro/efaceboard/model/Contact;"))};
    /**
     * The intent is read only once, on the first getContact call. Every later call returns that
     * same Contact object, so a remark copied onto it in onActivityResult is what showRemarkName
     * later displays. A missing extra yields null, which each caller checks.
     */
    private final Lazy contactDelegate = LazyKt.lazy((Function0) new ContactFromIntent());
    private HashMap viewCache;

    // Reads the contact handed over by the launching intent.
    private final class ContactFromIntent extends Lambda implements Function0 {
        ContactFromIntent() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return (Contact) ContactInfoActivity.this.getIntent().getParcelableExtra("contact_tag");
        }
    }

    private final Contact getContact() {
        return (Contact) contactDelegate.getValue();
    }

    /**
     * Must match the code checked in onActivityResult; SetRemarkClickListener reads it through
     * getRequestCode.
     */
    private final int requestCode = 100;
    private final int layoutId = R.layout.activity_contact_info;

    public static final Contact getContactOf(ContactInfoActivity activity) {
        return activity.getContact();
    }

    /**
     * A null bitmap is skipped; otherwise the palette is computed off the main thread and
     * delivered to PaletteColorListener.
     */
    public static final void loadPalette(ContactInfoActivity activity, Bitmap bitmap) {
        if (bitmap != null) {
            Palette.Builder builder = Palette.from(bitmap);
            Palette.PaletteAsyncListener listener = new PaletteColorListener(activity);
            builder.generate(listener);
        }
    }

    public static final int getRequestCode(ContactInfoActivity activity) {
        return activity.requestCode;
    }

    // Keeps the content behind the status bar and switches it to dark icons.
    public static final void setLightStatusBar(ContactInfoActivity activity) {
        // The light-status-bar flag only exists from API 23, so older devices keep their default
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
            View decorView = window.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
            // The layout behind the bar stays as it was, with the light-status-bar flag added.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Static bridge that lets AppBarOffsetListener reach the private setTransparentStatusBar.
     */
    public static final void applyTransparentStatusBar(ContactInfoActivity activity) {
        activity.setTransparentStatusBar();
    }

    // Lays the content out behind the status bar.
    private final void setTransparentStatusBar() {
        // setSystemUiVisibility replaces the whole flag set, so this call also drops the
        // light-status-bar flag that setLightStatusBar may have added. Below API 21 nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
            View decorView = window.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * With no contact the text is set to null, which leaves the view empty, yet it is still made
     * visible.
     */
    private final void showRemarkName() {
        Contact contact = getContact();
        TextView textView = (TextView) findCachedView(R.id.remark_name_textView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "remark_name_textView");
        textView.setText(contact != null ? contact.remarkName : null);
        TextView textView2 = (TextView) findCachedView(R.id.remark_name_textView);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "remark_name_textView");
        textView2.setVisibility(View.VISIBLE);
    }

    @Override
    public final View findCachedView(int id) {
        // The map is created on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null from findViewById is stored as well, but since get then returns null again, a
        // missing id is looked up afresh on every call. Example: the first call for
        // remark_name_textView calls findViewById and caches the view, and the second call returns
        // it from the map.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected final void initView(Bundle bundle) {
        ToolbarHelper.initToolbar((AppCompatActivity) this, R.string.title_contact_info, false, true);
        TextView textView = (TextView) findCachedView(R.id.set_remark_textView);
        // The click only launches the remark screen when a contact is present; see
        // SetRemarkClickListener.
        textView.setOnClickListener(new SetRemarkClickListener(this));
        // Applied here so the screen starts with the transparent layout before any app bar state
        // change arrives.
        setTransparentStatusBar();
    }

    @Override
    protected final void initData(Bundle bundle) {
        AppBarLayout appBarLayout = (AppBarLayout) findCachedView(R.id.appBarLayout);
        // A layout without appBarLayout fails here with a NullPointerException instead of at the
        // listener call below.
        if (appBarLayout == null) {
            Intrinsics.throwNpe();
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findCachedView(R.id.collapsingToolbarLayout);
        Intrinsics.checkExpressionValueIsNotNull(collapsingToolbarLayout, "collapsingToolbarLayout");
        Contact contact = getContact();
        collapsingToolbarLayout.setTitle(contact != null ? contact.name : null);
        // The bitmap goes into head_imageView, and AvatarLoadListener passes it on to loadPalette.
        // A null contact makes the load model null.
        GlideRequest<Bitmap> request = ((GlideRequests) Glide.with((FragmentActivity) this)).asBitmap();
        Contact contact2 = getContact();
        request.load(contact2 != null ? contact2.avatarUrl : null).applyOptions().listener(new AvatarLoadListener(this))
                .into((ImageView) findCachedView(R.id.head_imageView));
        showRemarkName();
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes leave the remark text unchanged.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            // The remark screen saved the remark on the contact that the repository keeps; the one
            // handed in by the intent is a copy, which takes the remark from there.
            Contact contact = getContact();
            // saved can only be non-null when contact is non-null, so the assignment below always
            // has a contact to write to.
            Contact saved = contact != null ? ContactRepository.findById(contact.id) : null;
            if (saved != null) {
                contact.remarkName = saved.remarkName;
            }
            // Redrawn even when the repository has no entry for this id; in that case the previous
            // remark stays.
            showRemarkName();
        }
    }

}
