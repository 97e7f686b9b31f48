/*
 * Builds a project from the backend's JSON, taking its scalar fields with org.json's defaults and
 * gathering its member, department and topic ids into sets. Nothing here checks the permission or
 * status values; callers read them as the class comment describes.
 */
package com.obtatro.efaceboard.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A project of the current team, holding topics. The permission is the user's role in it: below 3
 * the user may edit and delete it, from 3 on only quit it.
 */
public class Project {
    public long id;
    public String name;
    public String icon;
    public String remark;
    public String notice;
    public int permission;
    public int type;
    /** 1 while it is going on. */
    public int status;
    public Set<String> memberIds;
    public Set<Long> departmentIds;
    public Set<String> topicIds;

    public static Project fromJson(JSONObject json) {
        Project project = new Project();
        project.id = json.optLong("id");
        project.name = json.optString("name");
        // isNull is true when "icon" is missing or holds JSON null, so icon becomes null then,
        // while remark and notice fall back to an empty string when missing.
        project.icon = json.isNull("icon") ? null : json.optString("icon");
        project.remark = json.optString("remark");
        project.notice = json.optString("notice");
        project.permission = json.optInt("permission");
        project.type = json.optInt("type");
        project.status = json.optInt("status");
        // A LinkedHashSet keeps the ids in the backend's order and drops repeats, so ["a","b","a"]
        // gives {a, b}. A missing array leaves the set empty, never null.
        project.memberIds = new LinkedHashSet<>();
        JSONArray members = json.optJSONArray("memberIds");
        for (int i = 0; members != null && i < members.length(); i++) {
            project.memberIds.add(members.optString(i));
        }
        project.departmentIds = new LinkedHashSet<>();
        JSONArray departments = json.optJSONArray("departmentIds");
        for (int i = 0; departments != null && i < departments.length(); i++) {
            // optLong gives 0 for an entry that is not a number, so such entries all collapse to a
            // single 0 in the set.
            project.departmentIds.add(departments.optLong(i));
        }
        project.topicIds = new LinkedHashSet<>();
        JSONArray topics = json.optJSONArray("topicIds");
        for (int i = 0; topics != null && i < topics.length(); i++) {
            project.topicIds.add(topics.optString(i));
        }
        return project;
    }

    public void setName(String name) {
        this.name = name;
    }
}
