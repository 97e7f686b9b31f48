/*
 * Sends the chat id along with the session token, and turns the backend's array into messages in
 * the array's order.
 */
package com.obtatro.efaceboard.request.message;

import com.obtatro.efaceboard.im.model.ImMessage;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONException;

import java.util.List;
import java.util.Map;

/**
 * Gets the messages of the chat of the given id, oldest first.
 */
public final class ChatMessagesRequest extends SessionRequest<String, List<ImMessage>> {
    public ChatMessagesRequest() {
        super("chat/messages");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        fields.put("chatId", params[0]);
    }

    @Override
    protected List<ImMessage> parseData(Object data) throws JSONException {
        // An entry that isn't a JSON object throws, which fails the whole list.
        return parseList(data, ImMessage::fromJson);
    }
}
