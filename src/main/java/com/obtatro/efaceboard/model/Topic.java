package com.obtatro.efaceboard.model;

import org.json.JSONObject;

/**
 * A topic of a project: a task with its meeting room and chat.
 */
public class Topic {
    public String id;
    public long projectId;
    public String title;
    public int status;

    public static Topic fromJson(JSONObject json) {
        Topic topic = new Topic();
        topic.id = json.optString("id");
        topic.projectId = json.optLong("projectId");
        topic.title = json.optString("title");
        topic.status = json.optInt("status");
        return topic;
    }
}
