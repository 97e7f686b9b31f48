/*
 * Action for the cancel button of the quit-topic alert built by QuitTopicDialog; it only checks
 * that its dialog argument is non-null.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

final class QuitCancelListener
  extends Lambda
  implements Function1
{
  public static final QuitCancelListener INSTANCE = new QuitCancelListener();
  
  QuitCancelListener()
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
