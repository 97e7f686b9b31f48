package support;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.session.SessionManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import backend.BackendServer;

/**
 * Base of the tests that run the app against the backend stand-in: started before the app, whose
 * settings it points at itself, and each test ends logged out with the sync stopped.
 */
public abstract class BackendTest {
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
    }

    @After
    public void stopSync() {
        SessionManager.SyncManager.stop();
        UserSession.clear();
    }
}
