package com.obtatro.efaceboard.request.meeting;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Passes the job review of the given id on to the approvers of the given ids.
 */
public final class SubmitReviewRequest extends SessionRequest<Object, Unit> {
    public SubmitReviewRequest() {
        super("review/submit");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // params[0] is the review id and may be boxed.
        fields.put("id", String.valueOf(params[0]));
        // params[1] holds the approver ids, which joined folds into one field.
        fields.put("approverIds", joined(params[1]));
    }
}
