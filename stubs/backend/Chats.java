// Stand-in for the app's backend server (see BackendServer): the IM relay, which keeps the chats'
// messages and queues them for receivers who are offline.
package backend;

import org.json.JSONArray;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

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
}
