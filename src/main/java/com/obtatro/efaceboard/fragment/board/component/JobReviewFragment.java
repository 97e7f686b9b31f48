/*
 * Shows a dialog of job reviews whose data comes from a LiveData held by the host activity's
 * MeetingViewModel, and lets the user send a review on to an approver picker. When the observed
 * list has items, the selected position is clamped into range, the review icon is shown and the
 * dialog opens. When the list is null or empty, the icon is hidden and the dialog closes.
 * openApproverPicker puts the review's leaders and clerks through BroadcastHelper under two keys.
 * It then starts the picker for a result, and onActivityResult takes the lists back out of the
 * application under the same keys and submits the approval. The dialog binding is built once per
 * fragment and outlives each view, so onDestroyView must detach its root.
 */
package com.obtatro.efaceboard.fragment.board.component;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.meeting.SelectPassPeopleActivity;
import com.obtatro.efaceboard.architecture.live.JobReviewLiveData;
import com.obtatro.efaceboard.architecture.model.MeetingViewModel;
import com.obtatro.efaceboard.databinding.DialogJobReviewBinding;
import com.obtatro.efaceboard.fragment.base.BaseFragment;
import com.obtatro.efaceboard.model.JobReview;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.efaceboard.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class JobReviewFragment extends BaseFragment {
  /**
   * Kotlin property references for the two lazy properties, dialogBinding and jobReviewLiveData,
   * in that order.
   */
  static final KProperty[] kProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(JobReviewFragment.class), "dialogBinding", "getDialogBinding()Lcom/obtatro/efaceboard/databinding/DialogJobReviewBinding;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(JobReviewFragment.class), "jobReviewLiveData", "getJobReviewLiveData()Lcom/obtatro/efaceboard/architecture/live/JobReviewLiveData;"))};
  /**
   * Created in initView, so it is null until then; showDialog and dismissDialog check for that.
   */
  private AlertDialog dialog;
  /**
   * Set to 1001 in the constructor and compared in onActivityResult to pick out the picker's
   * result.
   */
  public final int requestCode;
  /**
   * Extra key that carries the review id to the picker, read back from the result as a long.
   */
  public final String approvalIdTag;
  /**
   * On first access it resolves the LiveData from the activity-scoped MeetingViewModel, so the
   * fragment must be attached by then or an NPE is thrown.
   */
  private final Lazy viewModelDelegate;
  private final int layoutId;
  /**
   * Maps view ids to views found under the current root; cleared in onDestroyView so views of a
   * destroyed layout are not handed out.
   */
  private HashMap viewCache;

  public final JobReviewLiveData getJobReviewLiveData() {
    return (JobReviewLiveData)this.viewModelDelegate.getValue();
  }

  /**
   * Inflated on first use by DialogBindingFactory and then reused, including across view
   * recreations.
   */
  private final Lazy dialogBindingDelegate = LazyKt.lazy((Function0)(new JobReviewFragment.DialogBindingFactory()));

  /**
   * Returns the cached view if present, else searches the current root and caches the hit. With no
   * root view yet it returns null and caches nothing. A stored null reads the same as a miss, so
   * it is searched again.
   */
  public View getCachedView(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View vi = (View)this.viewCache.get(viewId);
    if (vi == null) {
      View v = this.getView();
      if (v == null) {
        return null;
      }

      vi = v.findViewById(viewId);
      this.viewCache.put(viewId, vi);
    }

    return vi;
  }

  public void clearCachedViews() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  @Override
  protected int getLayoutId() {
    return this.layoutId;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // The dialog wraps the shared binding's root; being cancelable, the user can close it without
    // a review changing.
    AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
    DialogJobReviewBinding dialogBinding = this.getDialogBinding();
    Intrinsics.checkExpressionValueIsNotNull(dialogBinding, "dialogBinding");
    builder.setView(dialogBinding.getRoot());
    builder.setCancelable(true);
    this.dialog = builder.create();
    // With the fragment as lifecycle owner, updates arrive only while it is active and stop when
    // it is destroyed.
    this.getJobReviewLiveData().observe((LifecycleOwner)this, (Observer)(new Observer() {
        @Override
        public final void onChanged(Object value) {
            List reviews = (List)value;
            if (reviews != null && !reviews.isEmpty()) {
                DialogJobReviewBinding binding = JobReviewFragment.this.getDialogBinding();
                Intrinsics.checkExpressionValueIsNotNull(binding, "dialogBinding");
                // Keep the selected position inside the new list
                if (binding.getPosition() > 0) {
                    binding = JobReviewFragment.this.getDialogBinding();
                    Intrinsics.checkExpressionValueIsNotNull(binding, "dialogBinding");
                    // Example: position 5 with a new list of 3 becomes 2; position 0 or below is
                    // left as is.
                    if (binding.getPosition() >= reviews.size()) {
                        binding = JobReviewFragment.this.getDialogBinding();
                        Intrinsics.checkExpressionValueIsNotNull(binding, "dialogBinding");
                        binding.setPosition(reviews.size() - 1);
                    }
                }

                ImageView reviewImage = (ImageView)JobReviewFragment.this.getCachedView(R.id.review_img);
                Intrinsics.checkExpressionValueIsNotNull(reviewImage, "review_img");
                reviewImage.setVisibility(View.VISIBLE);
                binding = JobReviewFragment.this.getDialogBinding();
                Intrinsics.checkExpressionValueIsNotNull(binding, "dialogBinding");
                // Rebinding the list redraws the open dialog; showDialog below does nothing if it
                // is already showing.
                binding.setReviews(reviews);
                JobReviewFragment.showDialog(JobReviewFragment.this);
            } else {
                // A null or empty list hides the icon and closes any open dialog.
                ImageView reviewImage = (ImageView)JobReviewFragment.this.getCachedView(R.id.review_img);
                Intrinsics.checkExpressionValueIsNotNull(reviewImage, "review_img");
                reviewImage.setVisibility(View.GONE);
                JobReviewFragment.dismissDialog(JobReviewFragment.this);
            }

        }
    }));
    ((ImageView)this.getCachedView(R.id.review_img)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            JobReviewFragment.showDialog(JobReviewFragment.this);
        }
    }));
  }

  /**
   * Opens the approver picker for the review with its leaders and clerks; its result comes back
   * with the review's id.
   */
  public final void openApproverPicker(JobReview review) {
    // Requires an attached activity and non-null leaders and clerks lists, since ArrayList's copy
    // constructor rejects null.
    Application application = getActivity().getApplication();
    BroadcastHelper.put(application, "leaders_contact_tag", new ArrayList<>(review.leaders));
    BroadcastHelper.put(application, "clerks_contact_tag", new ArrayList<>(review.clerks));
    // The result returns to onActivityResult below under requestCode.
    startActivityForResult(new Intent(getContext(), SelectPassPeopleActivity.class).putExtra(approvalIdTag, review.id), requestCode);
  }

  public final DialogJobReviewBinding getDialogBinding() {
    return (DialogJobReviewBinding)this.dialogBindingDelegate.getValue();
  }

  // Submits the approval with the contacts handed over through the application
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results for other request codes or without data are ignored.
    if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
      // A missing extra gives an id of 0.
      long approvalId = data.getLongExtra(this.approvalIdTag, 0L);
      JobReviewLiveData liveData = this.getJobReviewLiveData();
      FragmentActivity activity = this.getActivity();
      List clerks = null;
      Application application;
      Object attribute;
      // Every step is null-checked: leaders stay null if there is no activity, the application is
      // not a MyApplication, or the stored value is not a List.
      if (activity != null) {
        application = activity.getApplication();
        if (application != null) {
          Application app = application;
          if (app instanceof MyApplication) {
            attribute = ((MyApplication)app).removeAttribute("leaders_contact_tag");
          } else {
            attribute = null;
          }
        } else {
          attribute = null;
        }
      } else {
        attribute = null;
      }

      List leaders = attribute instanceof List ? (List)attribute : null;
      // Clerks are taken the same way under their own key and likewise stay null on any of those
      // cases.
      FragmentActivity clerksActivity = this.getActivity();
      if (clerksActivity != null) {
        application = clerksActivity.getApplication();
        if (application != null) {
          Application clerksApp = application;
          if (clerksApp instanceof MyApplication) {
            attribute = ((MyApplication)clerksApp).removeAttribute("clerks_contact_tag");
            if (attribute instanceof List) {
              clerks = (List)attribute;
            }
          }
        }
      }

      // Always submitted as an approval (true), possibly with null lists; ReviewResultHandler
      // reports the outcome.
      liveData.submitReview(approvalId, true, leaders, clerks, (Function1)(new ReviewResultHandler(this)));
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearCachedViews();
    // The dialog goes with the view. Its content, kept for the next view's dialog, leaves it.
    this.dialog.dismiss();
    // A view can have only one parent, so the root must leave the old dialog before the next
    // initView can set it on a new one.
    View content = this.getDialogBinding().getRoot();
    if (content.getParent() != null) {
      ((ViewGroup) content.getParent()).removeView(content);
    }
  }

  /**
   * Returns the fragment's single lazily built binding, the same instance on every call.
   */
  public static final DialogJobReviewBinding bindingOf(JobReviewFragment fragment) {
    return fragment.getDialogBinding();
  }

  /**
   * Does nothing before initView has built the dialog or while it is already showing.
   */
  public static final void showDialog(JobReviewFragment fragment) {
    AlertDialog dialog = fragment.dialog;
    if (dialog != null && !dialog.isShowing()) {
      dialog.show();
    }
  }

  /**
   * Does nothing when there is no dialog or it is not showing.
   */
  public static final void dismissDialog(JobReviewFragment fragment) {
    AlertDialog dialog = fragment.dialog;
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public JobReviewFragment() {
    // The lazy delegate defers the activity lookup, so constructing the fragment needs no
    // activity.
    this.viewModelDelegate = LazyKt.lazy((Function0)(new Function0() {
        @Override
        public final Object invoke() {
            FragmentActivity activity = JobReviewFragment.this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }

            return ViewModelProviders.of(activity).get(MeetingViewModel.class).jobReviewLiveData;
        }
    }));
    this.requestCode = 1001;
    this.approvalIdTag = "approval_id_tag";
    this.layoutId = R.layout.fragment_job_review;
  }

  /**
   * Inflates dialog_job_review with no parent, since the dialog supplies one. It also gives the
   * binding this fragment as a variable. It runs on the first getDialogBinding call and needs a
   * context.
   */
  private final class DialogBindingFactory extends Lambda implements Function0 {
    @Override
    public final DialogJobReviewBinding invoke() {
      DialogJobReviewBinding binding = DialogJobReviewBinding.bind(View.inflate(JobReviewFragment.this.getContext(), R.layout.dialog_job_review, null));
      binding.setFragment(JobReviewFragment.this);
      return binding;
    }

    DialogBindingFactory() {
    super(0);
  }
  }
}
