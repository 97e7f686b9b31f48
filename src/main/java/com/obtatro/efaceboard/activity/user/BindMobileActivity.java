/*
 * Runs the screen where the user enters a mobile number and a six-digit code, asks for the code,
 * and submits both to bind the number. initView attaches two text watchers and two click
 * listeners. Each of them holds only this activity and reaches back through findViewCached and the
 * static helpers here, so the validation rules and the countdown live in this class. The
 * resendAnimator field is shared state: it is set when a code send succeeds, read by
 * MobileTextWatcher to keep the send button disabled, and cleared when the countdown ends.
 * Subclasses can change the submit label through getButtonTextId and the after-success step
 * through goBack.
 */
package com.obtatro.efaceboard.activity.user;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.function.account.SessionCache;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.session.SessionManager;
import com.obtatro.efaceboard.im.manager.ImManager;

import java.util.HashMap;

import org.base.android.library.ui.ToolbarHelper;

public class BindMobileActivity extends BaseActivity {

    /**
     * Created on first lookup and filled one id at a time.
     */
    private HashMap viewCache;

    /**
     * Non-null only while a resend countdown is running; the send button's enabled state depends
     * on it.
     */
    private ValueAnimator resendAnimator;

    /**
     * Private, so only this class can set it; subclasses read it through isMandatory.
     */
    private boolean mandatory;

    private final int layoutId = R.layout.activity_bind_mobile;

    /**
     * Checks the cache before calling findViewById, so the repeated lookups from watchers and
     * listeners do not search the view tree each time. A null result is stored too, but a cached
     * null fails the check below, so such an id is searched again on every call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Every watcher and listener gets this activity and reads views back through
        // findViewCached. The submit label comes from getButtonTextId, so a subclass can relabel
        // it without overriding this method.
        ToolbarHelper.initToolbar(this, R.string.title_bind_mobile, false, true);
        ((EditText)this.findViewCached(R.id.mobile_editText)).addTextChangedListener(new MobileTextWatcher(this));
        ((EditText)this.findViewCached(R.id.verification_editText)).addTextChangedListener(new BindMobileVerificationTextWatcher(this));
        ((AppCompatButton)this.findViewCached(R.id.send_verification_button)).setOnClickListener(new BindMobileSendCodeClickListener(this));
        ((AppCompatButton)this.findViewCached(R.id.login_button)).setText(this.getButtonTextId());
        ((AppCompatButton)this.findViewCached(R.id.login_button)).setOnClickListener(new BindMobileLoginClickListener(this));
    }

    protected final boolean isMandatory() {
        return this.mandatory;
    }
    @Override
    protected int getLayoutId() {
        return this.layoutId;
    }

    protected int getButtonTextId() {
        return R.string.name_bind_button;
    }

    /**
     * LoginResponseCallback calls this after a successful bind; by default it just closes the
     * screen.
     */
    protected void goBack() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // When the intent marks this as the first mandatory bind, backing out tears down the whole
        // session before the normal back handling runs: the session cache and user session are
        // cleared, sync is stopped and the IM connection is dropped.
        if (this.getIntent().getBooleanExtra("is_first_mandatory_bind_tag", false)) {
            SessionCache.INSTANCE.clear();
            UserSession.clear();
            SessionManager.SyncManager.stop();
            ImManager.disconnect((Context)this);
        }
        super.onBackPressed();
    }

    /**
     * The resend label suffix is read from resources on first use and then reused for every
     * countdown tick.
     */
    private final Lazy resendSuffixDelegate = LazyKt.lazy((Function0)(new ResendSuffixInitializer()));
    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        if (this.resendAnimator != null) {
            // Cancelling an Animator also calls onAnimationEnd, so ResendEndListener still resets
            // the button and clears this field.
            this.resendAnimator.cancel();
        }
        super.onDestroy();
    }

    // to access private member variables
    public static final ValueAnimator getResendAnimator(BindMobileActivity instance) {
        // These static accessors let the top-level listener classes reach the private animator
        // field.
        return instance.resendAnimator;
    }
    public static final void clearResendAnimator(BindMobileActivity instance) {
        instance.resendAnimator = null;
    }

    /**
     * A blank or whitespace-only number shows the empty error. Otherwise fewer than 11 characters
     * shows the format error; for example "1381234" has 7 characters and fails the second check.
     * Only a minimum length is enforced, so 12 characters pass.
     */
    public static final boolean isMobileValid(BindMobileActivity instance) {
        Editable mobile = ((EditText)instance.findViewCached(R.id.mobile_editText)).getText();
        if (StringsKt.isBlank((CharSequence) mobile)) {
            ((TextInputLayout)instance.findViewCached(R.id.mobile_textInputLayout)).setError((CharSequence)instance.getString(R.string.error_mobile_null));
            return false;
        } else if (((EditText)instance.findViewCached(R.id.mobile_editText)).getText().length() < 11) {
            ((TextInputLayout)instance.findViewCached(R.id.mobile_textInputLayout)).setError((CharSequence)instance.getString(R.string.error_mobile));
            return false;
        }
        return true;
    }

    public static final void startResendCountdown(BindMobileActivity instance) {
        int secs = 60;
        // With 60 seconds, the ints run from 60 down to 0 over 60000 ms. Linear interpolation
        // makes the value drop by about one per second, and ResendTickListener relabels the button
        // on each update.
        ValueAnimator countdown = ValueAnimator.ofInt(secs, 0).setDuration((long)(secs * 1000));
        countdown.setInterpolator((TimeInterpolator)(new LinearInterpolator()));
        countdown.addUpdateListener((ValueAnimator.AnimatorUpdateListener)(new ResendTickListener(instance)));
        countdown.addListener((Animator.AnimatorListener)(new ResendEndListener(instance)));
        countdown.start();
        // Stored once the countdown starts, so MobileTextWatcher keeps the send button disabled
        // until ResendEndListener clears this field.
        instance.resendAnimator = countdown;
    }

    final class ResendSuffixInitializer extends Lambda implements Function0 {
        @Override
        public final Object invoke() {
            // Resolved through the activity instance, so it can only be read once the activity has
            // resources; it is first read on a countdown tick.
            return BindMobileActivity.this.getString(R.string.name_resend_verification_code_text);
        }
        ResendSuffixInitializer() {
            super(0);
        }
    }
    public static final String getResendSuffix(BindMobileActivity instance) {
        Lazy delegate = instance.resendSuffixDelegate;
        return (String)delegate.getValue();
    }

    /**
     * Kotlin reflection descriptor for the lazily delegated resendSuffix property.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BindMobileActivity.class), "resendSuffix", "getResendSuffix()Ljava/lang/String;"))};

    /**
     * After the blank check the code must be exactly six characters long. A 5-character code and a
     * 7-character code both fail the != 6 test and show the same short-code error.
     */
    public static final boolean isVerificationCodeValid(BindMobileActivity instance) {
        Editable verification = ((EditText)instance.findViewCached(R.id.verification_editText)).getText();
        if (StringsKt.isBlank((CharSequence) verification)) {
            ((TextInputLayout)instance.findViewCached(R.id.verification_textInputLayout)).setError((CharSequence)instance.getString(R.string.error_verification_code_null));
            return false;
        } else if (((EditText)instance.findViewCached(R.id.verification_editText)).getText().length() != 6) {
            ((TextInputLayout)instance.findViewCached(R.id.verification_textInputLayout)).setError((CharSequence)instance.getString(R.string.error_verification_code_short));
            return false;
        }
        return true;
    }
}
