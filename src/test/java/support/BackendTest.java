package support;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.session.SessionManager;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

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

    /** Loads the contacts, projects and topics of the logged-in account, as the start does. */
    protected static void loadRepositories() throws InterruptedException {
        AtomicBoolean loaded = new AtomicBoolean();
        ContactRepository.load(contacts -> {
            ProjectRepository.load(projects -> {
                TopicRepository.load(topics -> {
                    loaded.set(true);
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        TestBackend.await(loaded::get);
    }

    @After
    public void stopSync() {
        SessionManager.SyncManager.stop();
        UserSession.clear();
    }
}
