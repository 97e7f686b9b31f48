/*
 * Runs on the UI thread after a successful join and opens the joined topic by the invite's id
 * through ActivityLauncher, leaving the invite-code screen open.
 */
package com.obtatro.efaceboard.activity.topic;

import android.content.Context;

import com.obtatro.efaceboard.function.navigation.ActivityLauncher;

final class JoinSuccessRunnable implements Runnable {

    final JoinSuccessHandler handler;

    JoinSuccessRunnable(JoinSuccessHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        ActivityLauncher.launch((Context) this.handler.callback.activity, this.handler.callback.inviteInfo.id,
                null, false, null, 20);
    }

}
