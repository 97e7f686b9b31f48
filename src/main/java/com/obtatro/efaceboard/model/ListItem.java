package com.obtatro.efaceboard.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One range of a project's statistics: the topics that end in it, and those of them that the user
 * takes part in.
 */
public class ListItem {
    public List<String> topicIds;
    public List<String> relatedTopicIds;

    public static ListItem fromJson(JSONObject json) {
        ListItem item = new ListItem();
        item.topicIds = strings(json.optJSONArray("topicIds"));
        item.relatedTopicIds = strings(json.optJSONArray("relatedTopicIds"));
        return item;
    }

    /**
     * A missing array gives an empty list. Non-string entries are turned into text by optString.
     */
    private static List<String> strings(JSONArray array) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            strings.add(array.optString(i));
        }
        return strings;
    }
}
