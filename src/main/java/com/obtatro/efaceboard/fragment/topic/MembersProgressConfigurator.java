/*
 * Makes the progress dialog shown while selected members are being removed non-cancelable, so it
 * stays until RemoveMembersCallback cancels it.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;

final class MembersProgressConfigurator
  extends Lambda
  implements Function1
{
  /**
   * One shared instance, as the function has no state.
   */
  public static final MembersProgressConfigurator INSTANCE = new MembersProgressConfigurator();
  
  MembersProgressConfigurator()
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
