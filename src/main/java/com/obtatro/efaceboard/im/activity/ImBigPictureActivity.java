/*
 * Shows one image message full screen. The message arrives as a Parcelable intent extra, and the
 * resource URL and size threshold are computed lazily from it and from the screen. initView first
 * loads the thumbnail, or the local file, at a reduced size so the shared element has an image
 * during the enter transition. When that transition ends, the activity hides the status bar and
 * loads the local file or the server resource at screen size. It also makes a tap on the picture
 * close the screen, and backPressHandled keeps the close from running twice.
 */
package com.obtatro.efaceboard.im.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.config.AppConfig;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.third.GlideRequest;
import com.obtatro.efaceboard.function.third.GlideRequests;
import com.obtatro.efaceboard.im.content.MessageDecoration;

import java.net.URLEncoder;
import java.util.HashMap;

public final class ImBigPictureActivity extends BaseActivity {

    /**
     * Property descriptors for the three lazily computed values, in the order message, url,
     * imageSizeThreshold.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImBigPictureActivity.class), "message",
            "getMessage()Lcom/obtatro/efaceboard/im/content/MessageDecoration;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImBigPictureActivity.class), "url", "getUrl()Ljava/lang/String;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImBigPictureActivity.class), "imageSizeThreshold", "getImageSizeThreshold()I"))};
    /**
     * Each Lazy computes its value on the first getValue call and returns the cached result
     * afterwards.
     */
    private final Lazy messageDelegate;
    private final Lazy urlDelegate;
    private final Lazy imageSizeThresholdDelegate;
    /**
     * Used as the encoding for both query parameters built in UrlProvider.
     */
    private final String charset;
    /**
     * Set on the first back press so later presses or taps do not finish the activity again.
     */
    private boolean backPressHandled;
    /**
     * Created on first use. It maps a view id to its view, and a lookup that finds nothing is
     * stored as null and retried on the next call.
     */
    private HashMap viewCache;
    private final int layoutId;

    public ImBigPictureActivity() {

        this.messageDelegate = LazyKt.lazy((Function0)(new MessageProvider()));
        this.urlDelegate = LazyKt.lazy((Function0)(new UrlProvider()));
        this.imageSizeThresholdDelegate = LazyKt.lazy((Function0)(new ThresholdProvider()));
        this.charset = "UTF-8";
        this.layoutId = R.layout.activity_im_big_picture;
    }

    /**
     * These static accessors let the inner classes and ScaledSize reach the activity's lazy values
     * and charset.
     */
    public static final MessageDecoration messageOf(ImBigPictureActivity activity) {
        return activity.requireMessage();
    }

    public static final String urlOf(ImBigPictureActivity activity) {
        return (String)activity.urlDelegate.getValue();
    }

    public static final int imageSizeThresholdOf(ImBigPictureActivity activity) {
        return ((Number)activity.imageSizeThresholdDelegate.getValue()).intValue();
    }

    public static final String charsetOf(ImBigPictureActivity activity) {
        return activity.charset;
    }

    private final MessageDecoration requireMessage() {
        return (MessageDecoration)this.messageDelegate.getValue();
    }

    public final View findView(int id) {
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
    protected final void initView(Bundle savedInstanceState) {
        Window window = this.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        // The listener is added only when the window has a shared element enter transition.
        // Without one, only the reduced image from the end of initView is shown and the
        // tap-to-close listener is never set.
        Transition enterTransition = window.getSharedElementEnterTransition();
        if (enterTransition != null) {
            enterTransition.addListener((Transition.TransitionListener)(new Transition.TransitionListener() {
                @Override
                public final void onTransitionEnd(Transition transition) {
                    Window currentWindow = ImBigPictureActivity.this.getWindow();
                    Intrinsics.checkExpressionValueIsNotNull(currentWindow, "window");
                    Transition currentTransition = currentWindow.getSharedElementEnterTransition();
                    if (currentTransition != null) {
                        // The listener removes itself, so the full-size load and the click setup
                        // run once even if the same transition object ends again.
                        currentTransition.removeListener((Transition.TransitionListener)this);
                    }

                    currentWindow = ImBigPictureActivity.this.getWindow();
                    Intrinsics.checkExpressionValueIsNotNull(currentWindow, "window");
                    View decorView = currentWindow.getDecorView();
                    Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    // after the shared element transition, load the full-size picture
                    GlideRequests requestManager = (GlideRequests)Glide.with((FragmentActivity)ImBigPictureActivity.this);
                    // A non-null filePath means the picture is already on the device. Otherwise it
                    // is fetched from the server URL built by UrlProvider.
                    String localPath = ImBigPictureActivity.messageOf(ImBigPictureActivity.this).filePath;
                    GlideRequest<Drawable> request = requestManager.load(localPath == null
                            ? ImBigPictureActivity.urlOf(ImBigPictureActivity.this) : localPath).dontAnimate();
                    DisplayMetrics widthMetrics = ImBigPictureActivity.this.getResources().getDisplayMetrics();
                    Intrinsics.checkExpressionValueIsNotNull(widthMetrics, "resources.displayMetrics");
                    // Screen width and height form the override box. fitCenter then scales the
                    // image to fit inside that box and keeps its aspect ratio.
                    int widthPixels = widthMetrics.widthPixels;
                    DisplayMetrics heightMetrics = ImBigPictureActivity.this.getResources().getDisplayMetrics();
                    Intrinsics.checkExpressionValueIsNotNull(heightMetrics, "resources.displayMetrics");
                    Target target = (Target)(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition glideTransition) {
                            // Glide delivers the resource as an Object, which is cast to Drawable
                            // for the PhotoView.
                            showPicture((Drawable)resource);
                        }

                        public void showPicture(Drawable resource) {
                            Intrinsics.checkParameterIsNotNull(resource, "resource");
                            ((PhotoView)ImBigPictureActivity.this.findView(R.id.im_big_picture)).setImageDrawable(resource);
                        }
                    });
                    request.override(widthPixels, heightMetrics.heightPixels).fitCenter().into(target);
                    PhotoView pictureView = (PhotoView)ImBigPictureActivity.this.findView(R.id.im_big_picture);
                    pictureView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            // Disabling the view stops repeated taps while the exit transition
                            // runs. backPressHandled guards the same case from the back key.
                            it.setEnabled(false);
                            ImBigPictureActivity activity = ImBigPictureActivity.this;

                            activity.onBackPressed();

                        }
                    }));
                }

                @Override
                public final void onTransitionStart(Transition transition) {
                }

                @Override
                public final void onTransitionCancel(Transition transition) {
                }

                @Override
                public final void onTransitionPause(Transition transition) {
                }

                @Override
                public final void onTransitionResume(Transition transition) {
                }
            }));
        }

        // Width and height come from the message metadata. ScaledSize fits the longer side of the
        // image to imageSizeThreshold.
        int imageWidth = requireMessage().content.width;
        int imageHeight = requireMessage().content.height;
        ScaledSize scaledSizeCalculated = new ScaledSize(this, imageWidth, imageHeight);
        GlideRequests requestManager = (GlideRequests)Glide.with((FragmentActivity)this);
        String localPath = requireMessage().filePath;
        // Loads the thumbnail when there is no local file. It runs at once, so the PhotoView has
        // content while the shared element transition plays.
        GlideRequest<Drawable> request = requestManager.load(localPath == null ? requireMessage().content.thumbnail : localPath)
                .override(scaledSizeCalculated.scaledWidth, scaledSizeCalculated.scaledHeight);
        PhotoView pictureView = (PhotoView)this.findView(R.id.im_big_picture);
        request.into(pictureView);
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    protected final void setupWindow() {
        Window window = this.getWindow();
        // Translucent status and navigation bars let the layout extend behind both system bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public final void onBackPressed() {
        // Only the first call reaches super, so the activity finishes once.
        if (!this.backPressHandled) {
            this.backPressHandled = true;
            super.onBackPressed();
        }

    }

    private final class MessageProvider extends Lambda implements Function0 {
        MessageProvider() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Parcelable parcelable = ImBigPictureActivity.this.getIntent().getParcelableExtra("imessage_tag");
            if (parcelable == null) {
                Intrinsics.throwNpe();
            }

            return (MessageDecoration)parcelable;
        }
    }

    private final class UrlProvider extends Lambda implements Function0 {
        UrlProvider() {
            super(0);
        }

        @Override
        public final Object invoke() {
            try {
                AppConfig.Companion config = AppConfig.Companion;
                String resourceUrl = AppConfig.getResourceUrl();
                // Produces resourceUrl?sessionId=…&resourceId=…, with both values URL-encoded in
                // UTF-8, so a session id such as "a b" becomes "a+b".
                return resourceUrl + "?sessionId=" + URLEncoder.encode(UserSession.getSessionId(),
                        ImBigPictureActivity.charsetOf(ImBigPictureActivity.this)) + "&resourceId="
                        + URLEncoder.encode(ImBigPictureActivity.messageOf(ImBigPictureActivity.this).content.resourceId,
                        ImBigPictureActivity.charsetOf(ImBigPictureActivity.this));
            } catch (Throwable thrown) {
                // sneakyThrow itself always throws, and the throw in front of the call only
                // satisfies the compiler.
                throw sneakyThrow(thrown);
            }
        }

        // rethrows the checked encoding exception unchanged
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private final class ThresholdProvider extends Lambda implements Function0 {
        ThresholdProvider() {
            super(0);
        }

        @Override
        public final Object invoke() {
            DisplayMetrics displayMetrics = ImBigPictureActivity.this.getResources().getDisplayMetrics();
            Intrinsics.checkExpressionValueIsNotNull(displayMetrics, "resources.displayMetrics");
            // Integer half of the screen width in pixels, so a 1080-pixel-wide screen gives 540.
            return displayMetrics.widthPixels * 1 / 2;
        }
    }
}
