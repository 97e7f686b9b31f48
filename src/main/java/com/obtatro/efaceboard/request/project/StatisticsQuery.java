/*
 * Encodes the project id and a list of StatisticsRange values into form fields, then turns the
 * returned array into ListItems in the same order.
 */
package com.obtatro.efaceboard.request.project;

import com.obtatro.efaceboard.model.ListItem;
import com.obtatro.efaceboard.model.StatisticsRange;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gets the statistics of the project of the given id for each of the given ranges, in their order.
 */
public final class StatisticsQuery extends SessionRequest<Object, List<ListItem>> {
    public StatisticsQuery() {
        super("project/statistics");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        JSONArray ranges = new JSONArray();
        for (Object range : (List<?>) params[1]) {
            StatisticsRange statisticsRange = (StatisticsRange) range;
            // Each range becomes one "step:start:count" string: step 7, start 0 and count 4 give
            // "7:0:4", and all of them are sent as JSON array text such as ["7:0:4"].
            ranges.put(statisticsRange.step + ":" + statisticsRange.start + ":" + statisticsRange.count);
        }
        fields.put("ranges", ranges.toString());
    }

    @Override
    protected List<ListItem> parseData(Object data) {
        JSONArray array = (JSONArray) data;
        List<ListItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and that null is passed
            // on to ListItem.fromJson.
            items.add(ListItem.fromJson(array.optJSONObject(i)));
        }
        return items;
    }
}
