package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in for tests: started on a free port with the app's settings pointed at it.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static BackendServer start() throws IOException {
        BackendServer backend = BackendServer.start();
        // Set after the server started so the URL holds its port. It must be set before the app
        // starts and reads it.
        System.setProperty("efaceboard.server_url", backend.getUrl());
        return backend;
    }

    public static void stop(BackendServer backend) {
        backend.stop();
        // Cleared so that a later test class does not reach a stopped server.
        System.clearProperty("efaceboard.server_url");
    }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms, plus idling time. The condition is checked again after the loop, so
        // one that holds at the last round passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
