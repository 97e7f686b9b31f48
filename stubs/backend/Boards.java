// Stand-in for the app's backend server (see BackendServer): the checks that the whiteboard
// engine's server makes, logins by session token and room joins by topic membership.
package backend;

final class Boards {
    private Boards() {
    }

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.endpoint("board/login", call -> call.account().contactJson());
        backend.endpoint("board/join", call -> {
            Store.Account account = call.account();
            String room = call.param("room");
            for (Store.Topic topic : store.topics.values()) {
                if (topic.roomId().equals(room) && topic.members.contains(account.account)) {
                    return null;
                }
            }
            throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such room for the user");
        });
    }
}
