package com.obtatro.efaceboard.request.message;

import com.obtatro.efaceboard.im.model.ImMessage;
import com.obtatro.efaceboard.repository.ChatStore;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONException;

import java.util.Map;

import kotlin.Unit;

/**
 * Fetches the chat messages of one kind that arrived while the user was offline and hands them to
 * ChatStore.
 */
public class OfflineMessagesRequest extends SessionRequest<Unit, Unit> {
    private final String kind;

    /**
     * Protected, so only subclasses fix the kind and callers cannot pick an arbitrary one.
     */
    protected OfflineMessagesRequest(String kind) {
        super("im/offline");
        this.kind = kind;
    }

    @Override
    protected final void putParams(Map<String, String> fields, Unit[] params) {
        fields.put("kind", kind);
    }

    @Override
    protected final Unit parseData(Object data) throws JSONException {
        // The messages go to ChatStore here, not to the caller, which only gets Unit.
        ChatStore.addAll(parseList(data, ImMessage::fromJson));
        return Unit.INSTANCE;
    }
}
