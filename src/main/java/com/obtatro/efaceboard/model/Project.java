package com.obtatro.efaceboard.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A project of the current team, holding topics.
 */
public class Project {
    public long id;
    public String name;
    public List<String> memberIds;

    public static Project fromJson(JSONObject json) {
        Project project = new Project();
        project.id = json.optLong("id");
        project.name = json.optString("name");
        project.memberIds = new ArrayList<>();
        JSONArray members = json.optJSONArray("memberIds");
        for (int i = 0; members != null && i < members.length(); i++) {
            project.memberIds.add(members.optString(i));
        }
        return project;
    }
}
