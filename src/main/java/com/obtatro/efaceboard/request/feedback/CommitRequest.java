/*
 * Posts the feedback to feedback/commit along with the session token.
 */
package com.obtatro.efaceboard.request.feedback;

import com.obtatro.efaceboard.request.SessionRequest;

import java.util.Map;

/**
 * Sends the user's feedback: its type and its text.
 */
public final class CommitRequest extends SessionRequest<Object, Object> {
    public CommitRequest() {
        super("feedback/commit");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // Each value goes as its string form, so a type 2 goes as "2" and a null text as "null".
        fields.put("type", String.valueOf(params[0]));
        fields.put("text", String.valueOf(params[1]));
    }
}
