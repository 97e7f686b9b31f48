/*
 * Lets Robolectric turn an accepted screen-capture consent into a usable MediaProjection, so code
 * that asks the user for screen capture can run in tests. An accepted result builds a dynamic
 * proxy for the projection's service interface and passes it, with the application context, to
 * MediaProjection's hidden constructor through reflection.
 */
package com.obtatro.mediaflutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;

/**
 * The device's screen-capture service for tests: the consent that the user gives comes back as a
 * MediaProjection whose service side does nothing.
 */
@Implements(MediaProjectionManager.class)
public class ShadowMediaProjectionManager {
    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        // A refused consent or missing result data yields null, so the caller gets no projection.
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return null;
        }
        IMediaProjection service = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    // Each service call answers by its return type: true for boolean, 0 for int
                    // and null for everything else, so void and object-returning calls do nothing.
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });
        return ReflectionHelpers.callConstructor(MediaProjection.class,
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                ClassParameter.from(IMediaProjection.class, service));
    }
}
