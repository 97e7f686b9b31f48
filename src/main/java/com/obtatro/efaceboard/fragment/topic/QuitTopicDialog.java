/*
 * Fills in the quit-topic alert that onDeleteOrQuitClick shows to users with permission 3 or
 * above. OK leads to QuitConfirmListener and cancel to QuitCancelListener, and the alert is shown
 * right away.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

final class QuitTopicDialog
  extends Lambda
  implements Function1
{
  final TopicInfoFragment fragment;
  
  QuitTopicDialog(TopicInfoFragment fragment)
  {
    super(1);
    this.fragment = fragment;
  }
  
  @Override
  public final Object invoke(Object value)
  {
    AlertBuilder builder = (AlertBuilder)value;
    Intrinsics.checkParameterIsNotNull(builder, "$receiver");
    // A fresh listener per alert, as it holds the progress dialog for this request only.
    AlertBuilderKt.okButton(builder, (Function1)new QuitConfirmListener(this));
    AlertBuilderKt.cancelButton(builder, (Function1)QuitCancelListener.INSTANCE);
    builder.show();
    return Unit.INSTANCE;
  }
}
