package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

/**
 * Attaches QuitConfirmListener, which sends the quit request, and QuitCancelListener, which takes
 * no action.
 */
final class QuitTopicDialog
  extends Lambda
  implements Function1
{
  final TopicInfoFragment fragment;
  
  QuitTopicDialog(TopicInfoFragment paramFragment)
  {
    super(1);
    fragment = paramFragment;
  }
  
  @Override
  public final Object invoke(Object paramObject)
  {
    AlertBuilder localBuilder = (AlertBuilder)paramObject;
    Intrinsics.checkParameterIsNotNull(localBuilder, "$receiver");
    AlertBuilderKt.okButton(localBuilder, (Function1)new QuitConfirmListener(this));
    AlertBuilderKt.cancelButton(localBuilder, (Function1)QuitCancelListener.INSTANCE);
    localBuilder.show();
    return Unit.INSTANCE;
  }
}
