package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.c.a.a_2;

/**
 * Attaches DeleteConfirmListener, which sends the delete request, and DeleteCancelListener, which
 * takes no action.
 */
final class DeleteProjectDialog
  extends Lambda
  implements Function1
{
  final TopicInfoFragment fragment;
  
  DeleteProjectDialog(TopicInfoFragment paramFragment)
  {
    super(1);
    fragment = paramFragment;
  }
  
  @Override
  public final Object invoke(Object paramObject)
  {
    a_2 localBuilder = (a_2)paramObject;
    Intrinsics.checkParameterIsNotNull(localBuilder, "$receiver");
    localBuilder.b((Function1)new DeleteConfirmListener(this));
    localBuilder.c((Function1)DeleteCancelListener.INSTANCE);
    localBuilder.c();
    return Unit.INSTANCE;
  }
}
