/*
 * Turns the project/icons response array into a list of icon address strings.
 */
package com.obtatro.efaceboard.api.project;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the icons that a project may take, as image addresses.
 */
public final class ProjectFetchApi extends SessionRequest<Unit, List<String>> {
    public ProjectFetchApi() {
        super("project/icons");
    }

    @Override
    protected List<String> parseData(Object data) {
        // Expects a JSON array as data; entries keep their order, so a three-entry array gives
        // three strings in the same order.
        JSONArray array = (JSONArray) data;
        List<String> icons = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            icons.add(array.optString(i));
        }
        return icons;
    }
}
