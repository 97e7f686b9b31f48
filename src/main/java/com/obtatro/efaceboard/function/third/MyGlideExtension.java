package com.obtatro.efaceboard.function.third;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * The app's own options on its Glide requests.
 */
@GlideExtension
public final class MyGlideExtension {
    /**
     * Glide's annotation processor expects an extension to be a utility class with a private empty
     * constructor.
     */
    private MyGlideExtension() {}

    /** A picture fills its view, cropped to the centre. */
    @GlideOption
    public static BaseRequestOptions<?> applyOptions(BaseRequestOptions<?> options) {
        return options.centerCrop();
    }
}
