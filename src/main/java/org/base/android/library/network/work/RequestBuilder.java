package org.base.android.library.network.work;

import android.os.Handler;
import android.os.Looper;

import org.base.android.library.global.GlobalConfig;
import org.base.android.library.network.HttpClient;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base of the app's requests. A subclass names its endpoint and its form fields and turns the
 * reply's data into R; execute sends the request off the main thread to the backend that
 * GlobalConfig names, reads the JSON reply {success, code, message, data} into the result and hands
 * it to the result listener. A failed connection is tried again retryCount times, then ends in a
 * result whose success is false.
 *
 * @param <P> the type of the parameters that execute takes
 * @param <R> the type of the result's data
 * @param <M> the result that the listener receives
 */
public abstract class RequestBuilder<P, R, M extends ApiResult<P, R>> {
    /**
     * A cached pool: each pending request gets a thread, and idle threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** How often a failed connection is tried again; 0 tries once. */
    public int retryCount;

    private ResponseCallback<? super M> resultListener;
    private boolean resultOnMainThread;
    private ProgressListener progressListener;
    private boolean progressOnMainThread;

    /**
     * Sets the listener of the result, called on the main thread when onMainThread is true, else on
     * the request's worker thread.
     */
    public RequestBuilder<P, R, M> setResultListener(boolean onMainThread, ResponseCallback<? super M> listener) {
        this.resultOnMainThread = onMainThread;
        this.resultListener = listener;
        return this;
    }

    /**
     * Sets the listener of a download's progress, called as setResultListener's is.
     */
    public RequestBuilder<P, R, M> setProgressListener(boolean onMainThread, ProgressListener listener) {
        this.progressOnMainThread = onMainThread;
        this.progressListener = listener;
        return this;
    }

    /**
     * Sends the request with these parameters and returns at once.
     */
    @SafeVarargs
    public final void execute(P... params) {
        EXECUTOR.execute(() -> {
            M result = send(params);
            // The listener is read after the request finishes, so one set in the meantime gets
            // this result.
            ResponseCallback<? super M> listener = resultListener;
            if (listener != null) {
                deliver(resultOnMainThread, () -> listener.onResult(result));
            }
        });
    }

    /**
     * Sends the request when subscribed and emits its one result.
     */
    @SafeVarargs
    public final Observable<M> toObservable(P... params) {
        return Observable.create(emitter -> {
            // Replaces any earlier result listener on this builder. The result comes on the worker
            // thread.
            setResultListener(false, result -> {
                emitter.onNext(result);
                emitter.onComplete();
            });
            execute(params);
        });
    }

    /** The endpoint's path under the backend's address, e.g. "user/login". */
    protected abstract String getPath();

    /** Puts the form fields that these parameters make. */
    protected abstract void putFields(Map<String, String> fields, P[] params);

    /**
     * Turns the reply's data (a JSONObject, JSONArray, String, Number, Boolean or null) into R; by
     * default it is taken as it is.
     */
    @SuppressWarnings("unchecked")
    protected R parseData(Object data) throws JSONException {
        // Unchecked: a wrong R fails only where the caller uses data, not here.
        return (R) data;
    }

    /** Reads the reply's body; a download overrides it to write a file and report progress. */
    protected String readBody(InputStream in, long length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads to end of stream and ignores length, so an unknown length (-1) is fine.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // The whole body is held in memory and decoded as UTF-8.
        return out.toString("UTF-8");
    }

    /** Hands a download's progress to the progress listener. */
    protected final void publishProgress(long current, long total, boolean done) {
        // Read once so the check and the call use the same listener.
        ProgressListener listener = progressListener;
        if (listener != null) {
            deliver(progressOnMainThread, () -> listener.onProgress(current, total, done));
        }
    }

    @SuppressWarnings("unchecked")
    protected M createResult() {
        // The cast is unchecked, so a subclass whose M is more than ApiResult must override this.
        return (M) new ApiResult<P, R>();
    }

    private M send(P[] params) {
        M result = createResult();
        // Keeps the fields in the order putFields added them. Built once and reused on every
        // attempt.
        Map<String, String> fields = new LinkedHashMap<>();
        putFields(fields, params);
        IOException failure = null;
        // retryCount 2 allows up to three attempts. Only an IOException tries again; any reply
        // ends the loop.
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            try {
                read(post(fields), result);
                return result;
            } catch (IOException e) {
                failure = e;
            }
        }
        // Reached only when every attempt threw; message holds the last exception's text.
        result.success = false;
        result.code = ApiResponse.CODE_CONNECTION_FAILED;
        result.message = String.valueOf(failure);
        return result;
    }

    private String post(Map<String, String> fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder(Charset.forName("UTF-8"));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            form.add(field.getKey(), String.valueOf(field.getValue()));
        }
        String base = GlobalConfig.getInstance().serverUrl;
        Request request = new Request.Builder()
                .url(base.endsWith("/") ? base + getPath() : base + "/" + getPath())
                .post(form.build())
                .build();
        // try-with-resources closes the response, and its body with it, on every path.
        try (Response response = HttpClient.getCallFactory().newCall(request).execute()) {
            // A non-2xx status becomes a reply with success false and the HTTP code. It is read
            // like the backend's own failures and is not retried.
            if (!response.isSuccessful()) {
                return new JSONObject().put("success", false).put("code", response.code())
                        .put("message", response.message()).toString();
            }
            ResponseBody body = response.body();
            return readBody(body.byteStream(), body.contentLength());
        } catch (JSONException e) {
            // Wrapped so a JSON failure counts as a failed attempt.
            throw new IOException(e);
        }
    }

    private void read(String body, M result) {
        try {
            JSONObject reply = new JSONObject(body);
            // Missing fields read as false, 0 and null.
            result.success = reply.optBoolean("success");
            result.code = reply.optInt("code");
            result.message = reply.optString("message", null);
            Object data = reply.opt("data");
            // Data is parsed only on success; missing data or JSON null leaves it null.
            if (result.success && data != null && data != JSONObject.NULL) {
                result.data = parseData(data);
            }
        } catch (JSONException | RuntimeException e) {
            result.success = false;
            result.message = e.getMessage();
        }
    }

    private static void deliver(boolean onMainThread, Runnable call) {
        if (onMainThread) {
            // Posted calls run in order on the main thread.
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            // Otherwise the call runs on the request's worker thread.
            call.run();
        }
    }
}
