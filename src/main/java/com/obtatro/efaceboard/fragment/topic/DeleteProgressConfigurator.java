/*
 * Configures the progress dialog shown while a topic delete request runs, making it non-cancelable
 * so it stays until DeleteRequestCallback cancels it.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;

final class DeleteProgressConfigurator
  extends Lambda
  implements Function1
{
  /**
   * A single shared instance, since the function keeps no state.
   */
  public static final DeleteProgressConfigurator INSTANCE = new DeleteProgressConfigurator();
  
  DeleteProgressConfigurator()
  {
    super(1);
  }
  
  @Override
  public final Object invoke(Object value)
  {
    ProgressDialog progressDialog = (ProgressDialog)value;
    Intrinsics.checkParameterIsNotNull(progressDialog, "$receiver");
    progressDialog.setCancelable(false);
    return Unit.INSTANCE;
  }
}
