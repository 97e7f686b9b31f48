package com.obtatro.efaceboard.im.model;

import org.json.JSONObject;

/**
 * A chat message: who sent it to which chat, and its text.
 */
public class ImMessage {
    public String messageId;
    public String chatId;
    public String senderId;
    /** "text", or "file" for a message that carries a file. */
    public String kind;
    public String text;
    public long time;

    public static ImMessage fromJson(JSONObject json) {
        ImMessage message = new ImMessage();
        message.messageId = json.optString("messageId");
        message.chatId = json.optString("chatId");
        message.senderId = json.optString("senderId");
        message.kind = json.optString("kind");
        message.text = json.optString("text");
        message.time = json.optLong("time");
        return message;
    }
}
