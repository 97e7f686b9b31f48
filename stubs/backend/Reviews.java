// Stand-in for the app's backend server (see BackendServer): the jobs waiting for the user's review,
// and passing one on to its approvers.
package backend;

import org.json.JSONArray;

import java.util.Arrays;

final class Reviews {
    private Reviews() {
    }

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.endpoint("review/list", call -> {
            JSONArray reviews = new JSONArray();
            for (Store.Review review : store.reviews) {
                if (review.approvers == null && review.reviewer.equals(call.account().account)) {
                    reviews.put(review.toJson());
                }
            }
            return reviews;
        });
        backend.endpoint("review/submit", call -> {
            for (Store.Review review : store.reviews) {
                if (review.id == Long.parseLong(call.param("id")) && review.reviewer.equals(call.account().account)) {
                    review.approvers = Arrays.asList(Projects.list(call.param("approverIds")));
                    return null;
                }
            }
            throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "no such review");
        });
    }
}
