/*
 * Runs the screen where a user binds an email address by requesting a verification code for it and
 * then submitting the address with a six-character code. initView wires two text watchers, which
 * keep the send and bind buttons enabled only while the inputs pass their checks, and two click
 * listeners, which validate the fields and start network requests. Those helper classes reach the
 * activity's private state through the static accessors here: the shared email regex, the
 * countdown animator whose presence blocks resending, and the lazily loaded resend suffix. A
 * successful send starts a 60-second countdown on the send button, and a successful bind closes
 * the screen.
 */
package com.obtatro.efaceboard.activity.user;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.TextWatcher;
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
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.base.android.library.ui.ToolbarHelper;

public class BindEmailActivity extends BaseActivity {

   /**
    * Non-null only while a resend countdown runs; EmailTextWatcher keeps the send button disabled
    * while it is set, and CountdownEndListener clears it.
    */
   private ValueAnimator countdownAnimator;
   private boolean mandatory;

   /**
    * Defers getString until the first countdown tick, when the activity already has its context;
    * later reads reuse the loaded string.
    */
   private final Lazy resendSuffixDelegate = LazyKt.lazy((Function0) (new ResendSuffixInitializer()));
   private final int layoutResId;
   private final Regex emailPattern;

   // Lazily loads the suffix shown after the countdown seconds
   private final class ResendSuffixInitializer extends Lambda implements Function0 {
      ResendSuffixInitializer() {
         super(0);
      }

      @Override
      public final Object invoke() {
         return BindEmailActivity.this.getString(R.string.name_resend_verification_code_text);
      }
   }

   public BindEmailActivity() {
      super();
      this.emailPattern = new Regex("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
      this.layoutResId = R.layout.activity_bind_email;
   }

   @Override
   protected void initView(Bundle savedInstanceState) {
      // Every watcher and listener holds this activity and reads its views through findViewCached,
      // so the view cache fills on first access.
      ToolbarHelper.initToolbar((AppCompatActivity)this, R.string.title_bind_email, false, true);
      ((EditText)this.findViewCached(R.id.email_editText)).addTextChangedListener((TextWatcher)(new EmailTextWatcher(this)));
      ((EditText)this.findViewCached(R.id.verification_editText)).addTextChangedListener((TextWatcher)(new VerificationTextWatcher(this)));
      ((AppCompatButton)this.findViewCached(R.id.send_verification_button)).setOnClickListener((View.OnClickListener)(new SendCodeClickListener(this)));
      ((AppCompatButton)this.findViewCached(R.id.login_button)).setText(this.getBindButtonText());
      ((AppCompatButton)this.findViewCached(R.id.login_button)).setOnClickListener((View.OnClickListener)(new LoginClickListener(this)));
   }

   @Override
   protected void onDestroy() {
      // A countdown still running stops with the screen.
      if(this.countdownAnimator != null) {
         // Cancelling also fires CountdownEndListener.onAnimationEnd, which resets the send button
         // and clears the field.
         this.countdownAnimator.cancel();
      }
      super.onDestroy();
   }

   /**
    * Static accessors such as this one let the listener classes in this package read and change
    * the activity's private state.
    */
   public static final Regex emailPatternOf(BindEmailActivity activity) {
      return activity.emailPattern;
   }

   public static final ValueAnimator countdownAnimatorOf(BindEmailActivity activity) {
      return activity.countdownAnimator;
   }

   /**
    * Clears the countdown reference, which EmailTextWatcher treats as permission to enable the
    * send button again.
    */
   public static final void setCountdownAnimator(BindEmailActivity activity) {
      activity.countdownAnimator = null;
   }

   /**
    * Sets an error on the email layout and returns false for blank or non-matching text; it never
    * clears an earlier error, which is left to EmailTextWatcher. Whitespace-only input such as "
    * " counts as blank and gets the empty-email message rather than the format one.
    */
   public static final boolean validateEmail(BindEmailActivity activity) {
      boolean valid;
      if(StringsKt.isBlank((CharSequence)((EditText)activity.findViewCached(R.id.email_editText)).getText())) {
         ((TextInputLayout)activity.findViewCached(R.id.email_textInputLayout)).setError((CharSequence)activity.getString(R.string.error_email_null));
         valid = false;
      } else if(!activity.emailPattern.matches((CharSequence)((EditText)activity.findViewCached(R.id.email_editText)).getText())) {
         ((TextInputLayout)activity.findViewCached(R.id.email_textInputLayout)).setError((CharSequence)activity.getString(R.string.error_email));
         valid = false;
      } else {
         valid = true;
      }

      return valid;
   }

   /**
    * Counts 60 down to 0 over 60000 ms with a linear interpolator, so the value drops by one each
    * second; at 15 s elapsed the button reads 45 followed by the resend suffix. The animator is
    * stored so EmailTextWatcher sees it and keeps the send button off.
    */
   public static final void startCountdown(BindEmailActivity activity) {
      ValueAnimator animator = ValueAnimator.ofInt(new int[]{60, 0}).setDuration(60000L);
      animator.setInterpolator((TimeInterpolator)(new LinearInterpolator()));
      animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener)(new CountdownUpdateListener(activity)));
      animator.addListener((Animator.AnimatorListener)(new CountdownEndListener(activity)));
      animator.start();
      activity.countdownAnimator = animator;
   }

   public static final String resendSuffixOf(BindEmailActivity activity) {
      Lazy delegate = activity.resendSuffixDelegate;
      return (String)delegate.getValue();
   }

   /**
    * Blank text gets the empty-code error; any length other than 6 characters, for example
    * "12345", gets the short-code error. Only the length is checked, so letters pass here.
    */
   public static final boolean validateVerificationCode(BindEmailActivity activity) {
      boolean valid;
      if(StringsKt.isBlank((CharSequence)((EditText)activity.findViewCached(R.id.verification_editText)).getText())) {
         ((TextInputLayout)activity.findViewCached(R.id.verification_textInputLayout)).setError((CharSequence)activity.getString(R.string.error_verification_code_null));
         valid = false;
      } else if(((EditText)activity.findViewCached(R.id.verification_editText)).getText().length() != 6) {
         ((TextInputLayout)activity.findViewCached(R.id.verification_textInputLayout)).setError((CharSequence)activity.getString(R.string.error_verification_code_short));
         valid = false;
      } else {
         valid = true;
      }

      return valid;
   }

   protected final boolean isMandatory() {
      return this.mandatory;
   }

   @Override
   protected final int getLayoutId() {
      return this.layoutResId;
   }

   /**
    * Protected so a subclass can relabel the bind button; initView reads it once when wiring the
    * views.
    */
   protected int getBindButtonText() {
      return R.string.name_bind_button;
   }

   @Override
   public void onBackPressed() {
      // When the intent marks this as the first, mandatory bind, backing out clears both session
      // stores, stops sync and disconnects messaging before the screen closes, tearing down the
      // signed-in state.
      if(this.getIntent().getBooleanExtra("is_first_mandatory_bind_tag", false)) {
         SessionCache.INSTANCE.clear();
         UserSession.clear();
         SessionManager.SyncManager.stop();
         ImManager.disconnect((Context)this);
      }

      super.onBackPressed();
   }

   /**
    * Looks up each id once through findViewById and keeps the result in a map created on first
    * use; a null lookup result is stored too, so that id is looked up again on the next call.
    */
   public View findViewCached(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         Object found = this.findViewById(id);
         Map viewCache = this.viewCache;
         Integer valueOf = Integer.valueOf(id);
         viewCache.put(valueOf, found);
         view = (View)found;
      }

      return view;
   }

   private HashMap viewCache;
   static final KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BindEmailActivity.class), "resendSuffix", "getResendSuffix()Ljava/lang/String;"))};
}
