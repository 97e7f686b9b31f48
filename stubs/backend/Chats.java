// Stand-in for the app's backend server (see BackendServer): the IM relay, which keeps the chats'
// messages and queues them for receivers who are offline.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class Chats {
    private Chats() {
    }

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.endpoint("im/connect", call -> {
            call.account().online = Boolean.parseBoolean(call.param("online"));
            return null;
        });
        backend.endpoint("chat/list", call -> {
            Store.Account account = call.account();
            Map<String, Store.Message> latest = new LinkedHashMap<>();
            for (Store.Message message : store.messages) {
                if (store.receiversOf(message).contains(account.account)) {
                    latest.put(message.chatId, message);
                }
            }
            return BackendServer.array(latest.values());
        });
        backend.endpoint("im/send", call -> {
            Store.Account account = call.account();
            String chatId = topicChat(store, call, account);
            String messageId = call.optParam("messageId");
            for (Store.Message sent : store.messages) {
                if (sent.messageId.equals(messageId)) {
                    return sent.toJson();
                }
            }
            return (messageId == null ? store.addMessage(chatId, account.account, call.param("kind"), call.param("text"))
                    : store.addMessage(messageId, chatId, account.account, call.param("kind"), call.param("text"))).toJson();
        });
        backend.endpoint("im/send_file", call -> {
            Store.Account account = call.account();
            String chatId = topicChat(store, call, account);
            byte[] content = Base64.getDecoder().decode(call.param("content"));
            String name = call.param("name");
            String stored;
            synchronized (store) {
                stored = store.files.containsKey(name) ? store.messages.size() + "-" + name : name;
                store.files.put(stored, content);
            }
            String kind = call.param("kind");
            JSONObject file;
            if (kind.equals("picture")) {
                BufferedImage image = picture(content);
                file = new JSONObject().put("resourceId", stored).put("thumbnail", "file/" + stored)
                        .put("width", image.getWidth()).put("height", image.getHeight());
            } else {
                file = new JSONObject().put("url", "file/" + stored).put("fileName", name).put("md5", md5(content))
                        .put("mimeType", URLConnection.guessContentTypeFromName(name));
            }
            return store.addMessage(chatId, account.account, kind, file.toString()).toJson();
        });
        backend.endpoint("chat/messages", call -> {
            String chatId = topicChat(store, call, call.account());
            List<Store.Message> messages = new ArrayList<>();
            synchronized (store) {
                for (Store.Message message : store.messages) {
                    if (message.chatId.equals(chatId)) {
                        messages.add(message);
                    }
                }
            }
            return BackendServer.array(messages);
        });
        backend.endpoint("im/offline", call -> {
            Store.Account account = call.account();
            String kind = call.param("kind");
            JSONArray messages = new JSONArray();
            for (Iterator<Store.Message> it = account.offline.iterator(); it.hasNext(); ) {
                Store.Message message = it.next();
                if (message.kind.equals(kind)) {
                    messages.put(message.toJson());
                    it.remove();
                }
            }
            return messages;
        });
    }

    /** The id of the request's chat: a topic's, of which the account is a member. */
    private static String topicChat(Store store, BackendServer.Call call, Store.Account account) throws BackendServer.ApiException {
        Store.Topic topic = store.topics.get(call.param("chatId"));
        if (topic == null || !topic.members.contains(account.account)) {
            throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such chat");
        }
        return topic.id;
    }

    /** The picture of the bytes, or a refusal for bytes that are no picture. */
    private static BufferedImage picture(byte[] content) throws BackendServer.ApiException {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
            if (image != null) {
                return image;
            }
        } catch (IOException ignored) {
        }
        throw new BackendServer.ApiException(400, "not a picture");
    }

    static String md5(byte[] content) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
