/*
 * Tests RequestBuilder against local endpoints: a minimal subclass posts a user id to user/name,
 * and each test points GlobalConfig's serverUrl at a socket on a free loopback port. The HTTP
 * server echoes the received form into its JSON reply so a test can see what was sent. Results
 * reach the listener on or off the main thread depending on the flag given to setResultListener.
 * Main-thread delivery needs the Robolectric looper to run, so results are awaited by idling it in
 * a polling loop, and a socket that accepts and closes connections checks retries and the failure
 * code.
 */
package org.base.android.library.network.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.base.android.library.global.GlobalConfig;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    /**
     * Set by serve in the tests that use it and stopped after each test; stays null in the retry
     * test.
     */
    private HttpServer server;

    /** Asks the backend for a user's name by id. */
    static final class NameRequest extends RequestBuilder<String, String, ApiResult<String, String>> {
        @Override
        protected String getPath() {
            return "user/name";
        }

        @Override
        protected void putFields(Map<String, String> fields, String[] params) {
            // Sends the first execute argument as the userId form field, so execute("42") posts
            // userId=42.
            fields.put("userId", params[0]);
        }

        @Override
        protected String parseData(Object data) throws JSONException {
            // Expects the reply's data to be a JSON object and returns its name string.
            return ((JSONObject) data).getString("name");
        }
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(String reply) throws Exception {
        // Port 0 lets the system choose a free port, read back below to build serverUrl.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/user/name", exchange -> {
            // The \\A delimiter makes next() return the whole request body as one token.
            String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            // Putting the raw form into the reply lets assertions check the encoded request, e.g.
            // "Ann ($form)" becomes "Ann (userId=42)".
            byte[] body = reply.replace("$form", form).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // With the trailing slash, this base followed by getPath's path reaches the /user/name
        // context.
        GlobalConfig.getInstance().serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static <T> T awaitOnMainLooper(AtomicReference<T> ref) throws InterruptedException {
        // Up to 500 rounds of looper idle and 10 ms sleep, about five seconds; returns null if
        // nothing arrived by then.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void successReplyReachesListenerOnMainThread() throws Exception {
        serve("{\"success\":true,\"code\":0,\"data\":{\"name\":\"Ann ($form)\"}}");
        AtomicReference<ApiResult<String, String>> got = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // true asks for delivery on the main thread, which is checked below against the main
        // looper's thread.
        new NameRequest().setResultListener(true, result -> {
            thread.set(Thread.currentThread());
            got.set(result);
        }).execute("42");
        ApiResult<String, String> result = awaitOnMainLooper(got);
        assertNotNull(result);
        assertTrue(result.success);
        assertEquals("Ann (userId=42)", result.data);
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void failureReplyArrivesAsFailureOffMainThread() throws Exception {
        serve("{\"success\":false,\"code\":8,\"message\":\"no such user\",\"data\":null}");
        AtomicReference<ApiResult<String, String>> got = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // false keeps delivery off the main thread; the failure still arrives as a result carrying
        // the server's code and message.
        new NameRequest().setResultListener(false, result -> {
            thread.set(Thread.currentThread());
            got.set(result);
        }).execute("7");
        ApiResult<String, String> result = awaitOnMainLooper(got);
        assertFalse(result.success);
        assertEquals(8, result.code);
        assertEquals("no such user", result.message);
        assertNull(result.data);
        assertFalse(thread.get() == Looper.getMainLooper().getThread());
    }

    @Test
    public void failedConnectionIsRetriedThenReported() throws Exception {
        AtomicInteger connections = new AtomicInteger();
        // Accepts each connection and closes it at once, so every HTTP attempt connects and then
        // fails; the acceptor counts the attempts.
        try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread acceptor = new Thread(() -> {
                while (!dropping.isClosed()) {
                    try (Socket socket = dropping.accept()) {
                        connections.incrementAndGet();
                    } catch (Exception closed) {
                        return;
                    }
                }
            });
            acceptor.start();
            GlobalConfig.getInstance().serverUrl = "http://127.0.0.1:" + dropping.getLocalPort();
            AtomicReference<ApiResult<String, String>> got = new AtomicReference<>();
            NameRequest request = new NameRequest();
            // Two retries after the first attempt give three connections in all.
            request.retryCount = 2;
            request.setResultListener(true, got::set).execute("1");
            ApiResult<String, String> result = awaitOnMainLooper(got);
            assertFalse(result.success);
            assertEquals(ApiResponse.CODE_CONNECTION_FAILED, result.code);
            assertEquals(3, connections.get());
        }
    }
}
