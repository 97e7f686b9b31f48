package com.obtatro.efaceboard.request;

import com.obtatro.efaceboard.function.account.SessionCache;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;

import java.util.List;
import java.util.Map;

/**
 * Base of the app's requests to its backend: names the endpoint and sends the session's token
 * with the request's own fields.
 */
public abstract class SessionRequest<P, R> extends RequestBuilder<P, R, ApiResult<P, R>> {
    private final String path;

    protected SessionRequest(String path) {
        this.path = path;
    }

    @Override
    protected final String getPath() {
        return path;
    }

    @Override
    protected final void putFields(Map<String, String> fields, P[] params) {
        String token = SessionCache.getToken();
        if (token != null) {
            fields.put("token", token);
        }
        putParams(fields, params);
    }

    /** The ids of a list, comma-separated, as the backend takes a list. */
    protected static String joined(Object ids) {
        StringBuilder joined = new StringBuilder();
        for (Object id : (List<?>) ids) {
            joined.append(joined.length() == 0 ? "" : ",").append(id);
        }
        return joined.toString();
    }

    /** Puts the request's own fields; a request without parameters puts none. */
    protected void putParams(Map<String, String> fields, P[] params) {
    }
}
