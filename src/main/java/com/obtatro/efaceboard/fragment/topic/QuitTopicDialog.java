package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.c.a.a_2;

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
    a_2 localBuilder = (a_2)paramObject;
    Intrinsics.checkParameterIsNotNull(localBuilder, "$receiver");
    localBuilder.b((Function1)new QuitConfirmListener(this));
    localBuilder.c((Function1)QuitCancelListener.INSTANCE);
    localBuilder.c();
    return Unit.INSTANCE;
  }
}
