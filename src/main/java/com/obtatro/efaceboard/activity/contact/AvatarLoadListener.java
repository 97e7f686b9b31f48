/*
 * Glide request listener for the avatar bitmap that hands each ready image to
 * ContactInfoActivity.loadPalette, so the screen can be tinted from its colors.
 */
package com.obtatro.efaceboard.activity.contact;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class AvatarLoadListener implements RequestListener {

    final ContactInfoActivity owner;

    AvatarLoadListener(ContactInfoActivity contactInfoActivity) {
        this.owner = contactInfoActivity;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide run its usual failure handling on the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast holds because the request in ContactInfoActivity is built with asBitmap.
        Bitmap bitmap = (Bitmap) resource;
        ContactInfoActivity.loadPalette(this.owner, bitmap);
        // Returning false lets Glide still set the bitmap on the image view.
        return false;
    }
}
