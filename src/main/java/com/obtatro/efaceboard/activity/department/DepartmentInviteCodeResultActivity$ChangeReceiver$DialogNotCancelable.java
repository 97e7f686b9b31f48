package com.obtatro.efaceboard.activity.department;

import android.app.ProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Makes the switch-team dialog non-cancelable, so the back key cannot dismiss it while data
 * reloads. It holds no state, so one shared INSTANCE is reused.
 */
final class DepartmentInviteCodeResultActivity$ChangeReceiver$DialogNotCancelable extends Lambda implements Function1 {

    DepartmentInviteCodeResultActivity$ChangeReceiver$DialogNotCancelable() {
        super(1);
    }

    @Override
    public final Object invoke(Object dialogObject) {
        ProgressDialog dialog = (ProgressDialog) dialogObject;
        dialog.setCancelable(false);
        return Unit.INSTANCE;
    }

    public static final DepartmentInviteCodeResultActivity$ChangeReceiver$DialogNotCancelable INSTANCE = new DepartmentInviteCodeResultActivity$ChangeReceiver$DialogNotCancelable();
}
