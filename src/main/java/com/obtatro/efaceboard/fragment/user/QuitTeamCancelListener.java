/*
 * Cancel-button handler for the quit confirmation dialog; it only returns Unit, so cancelling
 * starts no request.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

final class QuitTeamCancelListener extends Lambda<Unit> implements Function1<DialogInterface, Unit> {
    public static final QuitTeamCancelListener INSTANCE = new QuitTeamCancelListener();

    QuitTeamCancelListener() {
        super(1);
    }

    @Override
    public final Unit invoke(DialogInterface dialogInterface) {
        return Unit.INSTANCE;
    }
}
