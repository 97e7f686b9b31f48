package com.obtatro.efaceboard.request.task;

import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Creates a task in a project: project id, title, executors, label colour (or null), end time (0
 * for none), directors and whether members sign in (1) or not (0).
 */
public final class TaskCreator extends SessionRequest<Object, Topic> {
    public TaskCreator() {
        super("topic/create");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // The order is project id, title, executors, colour, end time, directors, sign-in flag.
        fields.put("projectId", String.valueOf(params[0]));
        fields.put("title", (String) params[1]);
        fields.put("executorIds", joined(params[2]));
        // A null colour leaves the field out, so no text "null" is sent.
        if (params[3] != null) {
            fields.put("color", String.valueOf(params[3]));
        }
        // endTime 0 means no end. It goes as given, e.g. 0 becomes "0".
        fields.put("endTime", String.valueOf(params[4]));
        fields.put("directorIds", joined(params[5]));
        // isSign is 1 when members sign in, else 0.
        fields.put("isSign", String.valueOf(params[6]));
    }

    @Override
    protected Topic parseData(Object data) {
        return Topic.fromJson((JSONObject) data);
    }
}
