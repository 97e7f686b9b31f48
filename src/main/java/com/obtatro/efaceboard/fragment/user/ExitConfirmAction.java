/*
 * OK handler for the exit prompt that signs the user out: it starts a ClearDataRequest, clears the
 * local session caches, stops sync, disconnects messaging, logs out of the whiteboard, deletes the
 * push alias, broadcasts "user_logout" and finally finishes the host activity.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.obtatro.efaceboard.function.account.SessionCache;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.session.SessionManager;
import com.obtatro.efaceboard.im.manager.ImManager;
import com.obtatro.efaceboard.request.user.ClearDataRequest;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

final class ExitConfirmAction extends Lambda implements Function1 {
    final ExitDialogConfig config;

    ExitConfirmAction(ExitDialogConfig exitDialogConfig) {
        super(1);
        this.config = exitDialogConfig;
    }

    @Override
    public final Object invoke(Object dialog) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) dialog, "it");
        new ClearDataRequest().execute(new Unit[0]);
        // Fetched before any local clearing, so a detached fragment throws here and leaves the
        // session state untouched, although the ClearDataRequest has already been started.
        Context context = this.config.fragment.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        SessionCache.INSTANCE.clear();
        UserSession.clear();
        SessionManager.SyncManager.stop();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        // ImManager.disconnect and JPushInterface.deleteAlias both rely on the non-null context
        // obtained above.
        ImManager.disconnect(context);
        WhiteBoardAPI.logout();
        JPushInterface.deleteAlias(context, 0);
        BroadcastHelper.send("user_logout");
        // The activity may already be gone; finishing is then skipped instead of throwing.
        FragmentActivity activity = this.config.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
