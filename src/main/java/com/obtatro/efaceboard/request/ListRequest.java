package com.obtatro.efaceboard.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads a list of records of the logged-in account and turns each into a model.
 */
public final class ListRequest<T> extends SessionRequest<Unit, List<T>> {
    private final Function1<JSONObject, T> parser;

    /**
     * The parser makes each record into a model.
     */
    public ListRequest(String path, Function1<JSONObject, T> parser) {
        super(path);
        this.parser = parser;
    }

    @Override
    protected List<T> parseData(Object data) throws JSONException {
        // The data must be a JSON array; one record that fails to parse fails the whole list.
        return parseList(data, parser);
    }
}
