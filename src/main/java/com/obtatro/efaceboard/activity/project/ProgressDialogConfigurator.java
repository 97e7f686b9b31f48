/*
 * Shared function that makes a progress dialog non-cancelable; ProjectActivity passes it as the
 * setup block for the name-change progress dialog.
 */
package com.obtatro.efaceboard.activity.project;

import android.app.ProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ProgressDialogConfigurator extends Lambda<Unit> implements Function1<ProgressDialog, Unit> {
	public static final ProgressDialogConfigurator INSTANCE = new ProgressDialogConfigurator();

	ProgressDialogConfigurator() {
		super(1);
	}

	@Override
	public final Unit invoke(ProgressDialog dialog) {
		// The user cannot dismiss the dialog; ProjectNameUpdater closes it when the request
		// finishes.
		dialog.setCancelable(false);
		return Unit.INSTANCE;
	}
}
