package com.obtatro.efaceboard.request.message;

import android.util.Base64;

import com.obtatro.efaceboard.im.model.ImMessage;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * Sends the file of the path to a chat, as (chat id, path, kind: "file" or "picture"); the relay
 * keeps the file and gives the message that carries it.
 */
public final class SendFileRequest extends SessionRequest<String, ImMessage> {
    public SendFileRequest() {
        super("im/send_file");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // params[1] is a local path, and only its last part goes as the name.
        File file = new File(params[1]);
        fields.put("chatId", params[0]);
        fields.put("name", file.getName());
        // kind is "file" or "picture", as the caller gives it.
        fields.put("kind", params[2]);
        // A file that can't be read goes without content, which the relay refuses.
        try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
            // The whole file is read into memory and sent as Base64 in one field.
            byte[] content = new byte[(int) input.length()];
            input.readFully(content);
            // NO_WRAP keeps the encoded text on one line, without the line breaks Base64.DEFAULT
            // would add.
            fields.put("content", Base64.encodeToString(content, Base64.NO_WRAP));
        } catch (IOException ignored) {
        }
    }

    @Override
    protected ImMessage parseData(Object data) {
        // data must be a JSON object; any other answer fails the cast.
        return ImMessage.fromJson((JSONObject) data);
    }
}
