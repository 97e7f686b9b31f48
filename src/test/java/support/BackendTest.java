package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.obtatro.efaceboard.R;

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
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/**
 * Base of the tests that run the app against the backend stand-in: started before the app, whose
 * settings it points at itself, and each test ends logged out with the sync stopped.
 */
public abstract class BackendTest {
    /**
     * Static, so one server serves all tests of a class between BeforeClass and AfterClass.
     */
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
        // Nested so that each load starts only after the one before it has finished. The flag is
        // set only when the topics are in.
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

    /** The alert now showing, once one shows that is not a progress dialog. */
    protected static AlertDialog awaitDialog() throws InterruptedException {
        // ProgressDialog extends AlertDialog, so without the last check a loading dialog would be
        // returned.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The screen of the type that the given one starts, once it starts one, opened as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // peek leaves the intent in place. get consumes it, so a later call waits for the next
        // screen.
        TestBackend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The list, measured and laid out so that its rows can be tapped. */
    protected static RecyclerView laidOut(RecyclerView list) {
        // Without a layout the list has no view holders, and findViewHolderForAdapterPosition
        // gives null. Specs of 0 are UNSPECIFIED; 480 by 1600 leaves room for the rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    protected static RecyclerView laidOut(Activity activity, int id) {
        return laidOut((RecyclerView) activity.findViewById(id));
    }

    /** Searches for the text on a search screen. */
    protected static void search(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_editText)).setText(text);
        screen.findViewById(R.id.search_button).performClick();
    }

    /** Taps "add" on the one user that the search found, once listed, and gives the button. */
    protected static Button addTheOneFound(Activity screen) throws InterruptedException {
        TestBackend.await(() -> laidOut(screen, R.id.recyclerView).getAdapter().getItemCount() == 1);
        // Laid out again so that row 0, which arrived after the last layout, has a holder.
        Button add = laidOut(screen, R.id.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_button);
        add.performClick();
        return add;
    }

    @After
    public void stopSync() {
        SessionManager.SyncManager.stop();
        UserSession.clear();
    }
}
