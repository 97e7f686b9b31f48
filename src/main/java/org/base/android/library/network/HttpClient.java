package org.base.android.library.network;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The library's shared HTTP client, which requests and image loading go through.
 */
public final class HttpClient {
    /**
     * One client for all requests, so they share its connection pool and timeouts: 10 s to connect
     * and 30 s between reads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            // A request's retryCount decides how often a failed connection is tried again.
            .retryOnConnectionFailure(false)
            .build();

    private HttpClient() {
    }

    public static Call.Factory getCallFactory() {
        return CLIENT;
    }
}
