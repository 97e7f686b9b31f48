package com.obtatro.efaceboard.model;

import org.json.JSONObject;

/**
 * A topic of a project: a task with its meeting room and chat.
 */
public class Topic {
    public String id;
    /** Its whiteboard room. */
    public String roomId;
    /** Its whiteboard chat room. */
    public long chatRoomId;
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
    /** When it was started, in milliseconds. */
    public long startTime;
    /** The user's role in it: below 2 the user may start it and choose its director, below 3 edit it. */
    public int permission;
    public String creatorId;
    public Contact director;
    /** 1 when the user is its director. */
    public int directorFlag;
    /** 1 when the user is one of its executors. */
    public int executorFlag;
    /** Its label's colour, as "#rrggbb", or null. */
    public String labelColor;
    public String label;

    public static Topic fromJson(JSONObject json) {
        Topic topic = new Topic();
        topic.id = json.optString("id");
        topic.roomId = json.optString("roomId");
        // Set to 0 when absent.
        topic.chatRoomId = json.optLong("chatRoomId");
        topic.projectId = json.optLong("projectId");
        topic.title = json.optString("title");
        topic.status = json.optInt("status");
        topic.type = json.optInt("type");
        topic.attentionFlag = json.optInt("attentionFlag");
        topic.ownedFlag = json.optInt("ownedFlag");
        topic.joinedFlag = json.optInt("joinedFlag");
        // Set to 0 when absent, the same as a topic with no end date.
        topic.endTime = json.optLong("endTime");
        topic.startTime = json.optLong("startTime");
        // Set to 0 when absent, which lets the user start, direct and edit the topic.
        topic.permission = json.optInt("permission");
        topic.creatorId = json.optString("creatorId");
        JSONObject director = json.optJSONObject("director");
        // Null when the backend gives no director.
        topic.director = director == null ? null : Contact.fromJson(director);
        topic.directorFlag = json.optInt("directorFlag");
        topic.executorFlag = json.optInt("executorFlag");
        // Null both for an explicit JSON null and for a missing key. Label, by contrast, gives ""
        // when absent.
        topic.labelColor = json.isNull("labelColor") ? null : json.optString("labelColor", null);
        topic.label = json.optString("label");
        return topic;
    }
}
