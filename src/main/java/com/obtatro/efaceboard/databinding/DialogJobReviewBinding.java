package com.obtatro.efaceboard.databinding;

import android.view.View;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.fragment.board.component.JobReviewFragment;
import com.obtatro.efaceboard.model.JobReview;

import java.util.List;

/**
 * The views of the dialog_job_review layout: one of the jobs waiting for review, with steps to the
 * others and the pass button that hands it to the fragment; what data binding makes for the layout,
 * written out as the app's build has no data binding compiler.
 */
public class DialogJobReviewBinding {
    private final View root;
    private int position;
    private List<JobReview> reviews;
    private JobReviewFragment fragment;

    private DialogJobReviewBinding(View root) {
        this.root = root;
        // Previous stops at index 0; a tap there redraws the same review.
        root.findViewById(R.id.review_previous).setOnClickListener(view -> setPosition(Math.max(0, position - 1)));
        // Next stops at size - 1; with 3 reviews at position 2, it stays 2.
        root.findViewById(R.id.review_next).setOnClickListener(view -> setPosition(Math.min(reviews.size() - 1, position + 1)));
        // Pass hands the shown review to the fragment, so reviews and fragment must be set before
        // any tap.
        root.findViewById(R.id.review_pass).setOnClickListener(view -> fragment.openApproverPicker(reviews.get(position)));
    }

    public static DialogJobReviewBinding bind(View view) {
        return new DialogJobReviewBinding(view);
    }

    public View getRoot() {
        return root;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        invalidateAll();
    }

    public void setReviews(List<JobReview> reviews) {
        this.reviews = reviews;
        invalidateAll();
    }

    public void setFragment(JobReviewFragment fragment) {
        this.fragment = fragment;
    }

    private void invalidateAll() {
        // Nothing is drawn until reviews are set, or while position is past the end, and the old
        // text stays. The count is 1-based: position 1 of 5 shows "2/5".
        if (reviews != null && position < reviews.size()) {
            ((TextView) root.findViewById(R.id.review_title)).setText(reviews.get(position).title);
            ((TextView) root.findViewById(R.id.review_count)).setText((position + 1) + "/" + reviews.size());
        }
    }
}
