/*
 * OK handler for the change-mobile prompt: when tapped it opens BindMobileActivity, starting from
 * the activity of the fragment held by the ChangeMobileDialogConfig that built the dialog.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obtatro.efaceboard.activity.user.BindMobileActivity;
import org.jetbrains.anko.internals.AnkoInternals;

final class ChangeMobileConfirmAction extends Lambda implements Function1 {
    /**
     * The config that created this handler; its fragment field supplies the activity to start
     * from.
     */
    final ChangeMobileDialogConfig config;

    ChangeMobileConfirmAction(ChangeMobileDialogConfig changeMobileDialogConfig) {
        super(1);
        this.config = changeMobileDialogConfig;
    }

    @Override
    public final Object invoke(Object dialog) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) dialog, "it");
        Fragment fragment = this.config.fragment;
        // An empty pair array, so the started intent carries no extras.
        Pair[] pairArr = new Pair[0];
        FragmentActivity activity = fragment.getActivity();
        // Throws if the fragment is detached when OK is tapped, so no launch is attempted without
        // a host activity.
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
        AnkoInternals.internalStartActivity((Context) activity, BindMobileActivity.class, pairArr);
        return Unit.INSTANCE;
    }
}
