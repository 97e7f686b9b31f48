/*
 * Makes the progress dialog shown while a quit-topic request runs non-cancelable, so only
 * QuitRequestCallback closes it.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;

final class QuitProgressConfigurator
  extends Lambda
  implements Function1
{
  /**
   * A shared stateless instance.
   */
  public static final QuitProgressConfigurator INSTANCE = new QuitProgressConfigurator();
  
  QuitProgressConfigurator()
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
