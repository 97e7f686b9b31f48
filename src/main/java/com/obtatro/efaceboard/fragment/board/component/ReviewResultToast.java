/*
 * Shows a short success or failure toast for a boolean review outcome. It has no attachment check,
 * so it should only be invoked while the fragment has an activity.
 */
package com.obtatro.efaceboard.fragment.board.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.widget.Toast;

import com.obtatro.efaceboard.R;

public final class ReviewResultToast extends Lambda implements Function1 {
  public ReviewResultToast(JobReviewFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

  public final void invoke(boolean isSuccess) {
    int duration = Toast.LENGTH_SHORT;
    Toast toast;
    if (isSuccess) {
      toast = Toast.makeText((Context)this.fragment.getActivity(), R.string.success_review, duration);
      toast.show();
    } else {
      toast = Toast.makeText((Context)this.fragment.getActivity(), R.string.failed_review, duration);
      toast.show();
    }

  }

  @Override
  public final Object invoke(Object result) {
    // Unboxes the Function1 argument, throwing on null, then returns Unit.
    this.invoke(((Boolean)result).booleanValue());
    return Unit.INSTANCE;
  }

  final JobReviewFragment fragment;
}
