package com.obtatro.efaceboard.request;

import com.obtatro.efaceboard.function.account.SessionCache;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Base of the app's requests to its backend: names the endpoint and sends the session's token
 * with the request's own fields.
 */
public abstract class SessionRequest<P, R> extends RequestBuilder<P, R, ApiResult<P, R>> {
    private final String path;

    /**
     * The path is fixed per request class, and getPath returns it.
     */
    protected SessionRequest(String path) {
        this.path = path;
    }

    @Override
    protected final String getPath() {
        return path;
    }

    @Override
    protected final void putFields(Map<String, String> fields, P[] params) {
        // The token is put first, and then the request's own fields, which could replace it.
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

    /** The records of a list that the backend gave, each made into a model. */
    protected static <T> List<T> parseList(Object data, Function1<JSONObject, T> parser) throws JSONException {
        // The data must be a JSONArray; the model order keeps the array's order.
        JSONArray array = (JSONArray) data;
        List<T> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(parser.invoke(array.getJSONObject(i)));
        }
        return items;
    }

    /** Puts the request's own fields; a request without parameters puts none. */
    protected void putParams(Map<String, String> fields, P[] params) {
    }
}
