/*
 * A one-argument Kotlin function object that takes a ProgressDialog and makes it non-cancelable.
 * The shared INSTANCE is passed as the setup block when LoginActivity builds its loading dialog.
 */
package com.obtatro.efaceboard.activity.user;

import android.app.ProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DialogNotCancelable extends Lambda implements Function1 {
  public static final DialogNotCancelable INSTANCE = new DialogNotCancelable();

  DialogNotCancelable() {
    super(1);
  }

  @Override
  public final Object invoke(Object receiver) {
    ProgressDialog dialog = (ProgressDialog) receiver;
    dialog.setCancelable(false);
    return Unit.INSTANCE;
  }
}
