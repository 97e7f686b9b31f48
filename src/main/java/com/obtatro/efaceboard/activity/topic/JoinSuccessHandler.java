/*
 * Receives the topic fetched after a successful join, ignores that value, and posts
 * JoinSuccessRunnable to the activity's UI thread, whatever thread the repository calls back on.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class JoinSuccessHandler extends Lambda implements Function1 {

    final JoinRequestCallback callback;

    @Override
    public final Object invoke(Object topic) {
        callback.activity.runOnUiThread((Runnable) (new JoinSuccessRunnable(this)));
        return Unit.INSTANCE;
    }

    JoinSuccessHandler(JoinRequestCallback callback) {
        super(1);
        this.callback = callback;
    }

}
