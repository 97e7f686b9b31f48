package com.obtatro.efaceboard.im.model;

import org.json.JSONObject;

/**
 * A chat message: who sent it to which chat, and its text.
 */
public class ImMessage {
    public String messageId;
    public String chatId;
    public String senderId;
    /** "text", "file" for a message that carries a file or "picture" for one that carries a picture. */
    public String kind;
    public String text;
    public long time;
    /** The id that the relay's acknowledgement of a message sent from here carries. */
    public long ackId;
    /**
     * Never null on a new message, so body.profile can be set directly.
     */
    public Body body = new Body();

    /** What a message carries beside its text: its sender's profile, when the relay gave it. */
    public static class Body {
        public UserProfile profile;
    }

    /**
     * Missing strings read as empty and time as 0. ackId stays 0, and body.profile stays null when
     * the JSON has no "profile" object.
     */
    public static ImMessage fromJson(JSONObject json) {
        ImMessage message = new ImMessage();
        message.messageId = json.optString("messageId");
        message.chatId = json.optString("chatId");
        message.senderId = json.optString("senderId");
        message.kind = json.optString("kind");
        message.text = json.optString("text");
        message.time = json.optLong("time");
        JSONObject profile = json.optJSONObject("profile");
        if (profile != null) {
            message.body.profile = new UserProfile(profile.optString("details"), profile.optInt("status"));
        }
        return message;
    }
}
