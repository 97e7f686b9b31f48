/*
 * Registers an app-wide Glide module that makes every GlideUrl image download go through OkHttp,
 * using the call factory that HttpClient provides.
 */
package com.obtatro.efaceboard.function.third;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import org.base.android.library.network.HttpClient;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    /**
     * replace, rather than append, makes this loader the only one for the GlideUrl to InputStream
     * pair, so Glide's default URL loader is not used.
     */
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // Each Kotlin intrinsic throws if Glide passes a null argument.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(glide, "glide");
        Intrinsics.checkParameterIsNotNull(registry, "registry");
        // load GlideUrl models through OkHttp
        registry.replace(GlideUrl.class, InputStream.class,
                (ModelLoaderFactory) new OkHttpUrlLoader.Factory((okhttp3.Call.Factory) HttpClient.getCallFactory()));
    }
}
