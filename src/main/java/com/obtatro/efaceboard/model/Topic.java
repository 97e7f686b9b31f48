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
    /** 2 for a task. */
    public int type;
    /** 1 when the user follows the topic. */
    public int attentionFlag;
    /** 1 when the user made the topic. */
    public int ownedFlag;
    /** 1 when the user takes part in it. */
    public int joinedFlag;
    /** When it ends, in milliseconds; 0 for no date. */
    public long endTime;

    public static Topic fromJson(JSONObject json) {
        Topic topic = new Topic();
        topic.id = json.optString("id");
        topic.projectId = json.optLong("projectId");
        topic.title = json.optString("title");
        topic.status = json.optInt("status");
        topic.type = json.optInt("type");
        topic.attentionFlag = json.optInt("attentionFlag");
        topic.ownedFlag = json.optInt("ownedFlag");
        topic.joinedFlag = json.optInt("joinedFlag");
        topic.endTime = json.optLong("endTime");
        return topic;
    }
}
