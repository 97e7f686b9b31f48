/*
 * Makes the progress dialog shown while a topic rename request runs non-cancelable;
 * ChangeNameCallback cancels it once the reply arrives.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;

final class NonCancelableDialogConfigurator
  extends Lambda
  implements Function1
{
  /**
   * A single stateless instance reused for every rename.
   */
  public static final NonCancelableDialogConfigurator INSTANCE = new NonCancelableDialogConfigurator();
  
  NonCancelableDialogConfigurator()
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
