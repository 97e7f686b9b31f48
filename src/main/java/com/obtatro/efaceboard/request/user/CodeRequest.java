package com.obtatro.efaceboard.request.user;

import com.obtatro.efaceboard.request.SessionRequest;

import java.util.Map;

import kotlin.Unit;

/**
 * Has the backend send a verification code to a mobile number or e-mail address.
 */
public class CodeRequest extends SessionRequest<String, Unit> {
    private final String field;

    /**
     * Subclasses give the path and the name of the field for the mobile number or e-mail address.
     */
    protected CodeRequest(String path, String field) {
        super(path);
        this.field = field;
    }

    @Override
    protected final void putParams(Map<String, String> fields, String[] params) {
        fields.put(field, params[0]);
    }
}
