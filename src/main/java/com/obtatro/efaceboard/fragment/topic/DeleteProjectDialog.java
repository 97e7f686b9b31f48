/*
 * Fills in the delete-topic confirmation alert that TopicInfoFragment.onDeleteOrQuitClick shows to
 * users with permission below 3. OK leads to DeleteConfirmListener and cancel to
 * DeleteCancelListener, and the alert is shown at once.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

final class DeleteProjectDialog
  extends Lambda
  implements Function1
{
  final TopicInfoFragment fragment;
  
  DeleteProjectDialog(TopicInfoFragment fragment)
  {
    super(1);
    this.fragment = fragment;
  }
  
  @Override
  public final Object invoke(Object value)
  {
    AlertBuilder builder = (AlertBuilder)value;
    Intrinsics.checkParameterIsNotNull(builder, "$receiver");
    // A new listener per alert, since it keeps the progress dialog of this one request.
    AlertBuilderKt.okButton(builder, (Function1)new DeleteConfirmListener(this));
    AlertBuilderKt.cancelButton(builder, (Function1)DeleteCancelListener.INSTANCE);
    builder.show();
    return Unit.INSTANCE;
  }
}
