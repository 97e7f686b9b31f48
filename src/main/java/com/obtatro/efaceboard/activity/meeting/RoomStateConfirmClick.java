/*
 * OK handler for the switch-meeting dialog; it moves the activity to the topic named in the new
 * intent.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.obtatro.efaceboard.architecture.model.MeetingViewModel;

/**
 * Room state dialog
 */
final class RoomStateConfirmClick extends Lambda implements Function1 {
    final RoomStateDialog roomStateDialog;


    RoomStateConfirmClick(RoomStateDialog dialog) {
        super(1);
        this.roomStateDialog = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        // The intent is set before recreate so the new instance reads the new topic id. The view
        // model survives recreate, so release is called on it first.
        roomStateDialog.activity.setIntent(roomStateDialog.intent);
        ViewModelProviders.of((FragmentActivity) roomStateDialog.activity).get(MeetingViewModel.class).release();
        roomStateDialog.activity.recreate();
        return Unit.INSTANCE;
    }
}
