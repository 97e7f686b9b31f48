/*
 * Callback passed to submitReview that turns its boolean outcome into a short success or failure
 * toast, skipping the toast when the fragment has no activity.
 */
package com.obtatro.efaceboard.fragment.board.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.widget.Toast;

import com.obtatro.efaceboard.R;

final class ReviewResultHandler extends Lambda implements Function1 {
  ReviewResultHandler(JobReviewFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

  public final void invoke(boolean isSuccess) {
    // A fragment that has left its screen has no context to show the result in.
    if (this.fragment.getActivity() == null) {
      return;
    }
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
    this.invoke(((Boolean)result).booleanValue());
    return Unit.INSTANCE;
  }

  final JobReviewFragment fragment;
}
