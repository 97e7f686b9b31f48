/*
 * Action for the cancel button of the delete-topic alert built by DeleteProjectDialog; it checks
 * that its dialog argument is non-null and does nothing else.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

final class DeleteCancelListener
  extends Lambda
  implements Function1
{
  public static final DeleteCancelListener INSTANCE = new DeleteCancelListener();
  
  DeleteCancelListener()
  {
    super(1);
  }
  
  @Override
  public final Object invoke(Object value)
  {
    Intrinsics.checkParameterIsNotNull((DialogInterface)value, "it");
    return Unit.INSTANCE;
  }
}
