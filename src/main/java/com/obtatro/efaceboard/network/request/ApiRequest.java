package com.obtatro.efaceboard.network.request;

import org.base.android.library.network.work.RequestBuilder;

/**
 * A request held for the listeners that a screen attaches to it before it is sent.
 */
public final class ApiRequest<B extends RequestBuilder<?, ?, ?>> {
    /**
     * The builder itself; screens attach their listeners to it before it is sent.
     */
    public final B executor;

    public ApiRequest(B executor) {
        this.executor = executor;
    }
}
