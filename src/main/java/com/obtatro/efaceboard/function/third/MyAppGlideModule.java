package com.obtatro.efaceboard.function.third;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.bumptech.glide.c.c.g;
import com.bumptech.glide.e_2;
import com.bumptech.glide.j;

import java.io.InputStream;

import org.base.android.library.network.HttpClient;

/**
 * Glide module that swaps in the app's own network stack for URL loading.
 */
public final class MyAppGlideModule extends com.bumptech.glide.e.a_2 {
    @Override
    public final void a(Context context, e_2 glide, j registry) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(glide, "glide");
        Intrinsics.checkParameterIsNotNull(registry, "registry");
        // load GlideUrl models through OkHttp
        registry.b(g.class, InputStream.class,
                (com.bumptech.glide.c.c.o) new com.bumptech.glide.integration.okhttp3.c.a_2((okhttp3.e.a_2) HttpClient.getCallFactory()));
    }
}
