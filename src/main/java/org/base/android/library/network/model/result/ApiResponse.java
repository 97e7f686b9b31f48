package org.base.android.library.network.model.result;

import org.base.android.library.network.model.ApiModel;

/**
 * A result with the backend's status: whether the request succeeded, its error code and message.
 */
public class ApiResponse<P, R> extends ApiModel<P, R> {
    /** The code of a request that never got a reply: the connection failed. */
    public static final int CODE_CONNECTION_FAILED = -1;

    public boolean success;
    /**
     * The backend's own code, the HTTP status for a non-2xx reply, or CODE_CONNECTION_FAILED.
     */
    public int code;
    public String message;
}
