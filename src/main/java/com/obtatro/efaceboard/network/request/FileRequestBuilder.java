/*
 * Streams a backend file to a path on the device. putFields must run before getPath and readBody,
 * because it stores the address and target path from the parameters.
 */
package com.obtatro.efaceboard.network.request;

import com.obtatro.efaceboard.function.account.SessionCache;

import kotlin.Unit;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Downloads the file of an address on the backend (the first parameter) to a path on the device
 * (the second), reporting the progress.
 */
public final class FileRequestBuilder extends RequestBuilder<String, Unit, ApiResult<String, Unit>> {
    private String url;
    private String target;

    @Override
    protected String getPath() {
        return url;
    }

    @Override
    protected void putFields(Map<String, String> fields, String[] params) {
        url = params[0];
        target = params[1];
        // The session token is sent only when one is cached.
        String token = SessionCache.getToken();
        if (token != null) {
            fields.put("token", token);
        }
    }

    @Override
    protected String readBody(InputStream in, long length) throws IOException {
        long done = 0;
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Each read of up to 8192 bytes is appended and reported. The final flag is true only
            // when the running total equals length, so a mismatched length never reports
            // completion.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                publishProgress(done, length, done == length);
            }
        }
        // The body went to the file, so a fixed success result is returned for parsing.
        return "{\"success\":true,\"code\":0}";
    }
}
