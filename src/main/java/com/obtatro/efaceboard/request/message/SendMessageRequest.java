package com.obtatro.efaceboard.request.message;

import com.obtatro.efaceboard.im.model.ImMessage;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends a message to a chat, as (chat id, kind, text, the message's id); the relay gives the message
 * as it keeps it, under that id.
 */
public final class SendMessageRequest extends SessionRequest<String, ImMessage> {
    public SendMessageRequest() {
        super("im/send");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        fields.put("chatId", params[0]);
        fields.put("kind", params[1]);
        fields.put("text", params[2]);
        // The caller supplies the id, so the message given back can be matched with the one sent.
        fields.put("messageId", params[3]);
    }

    @Override
    protected ImMessage parseData(Object data) {
        // data must be a JSON object; any other answer fails the cast.
        return ImMessage.fromJson((JSONObject) data);
    }
}
