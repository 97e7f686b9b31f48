package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.meeting.MeetingPhoneActivity;
import com.obtatro.efaceboard.architecture.model.MeetingViewModel;
import com.obtatro.efaceboard.function.navigation.ActivityLauncher;
import com.obtatro.efaceboard.im.manager.ImManager;
import com.obtatro.efaceboard.im.service.IMService;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.Store;

/**
 * Base of the tests of a project's meeting room: its main topic, entering as a member, the room
 * opened as the program opens it, and its chat.
 */
public abstract class MeetingTest extends ProjectTest {
    /** The project's main topic, which holds its meetings, with both members in it. */
    protected Store.Topic mainTopic(Store.Project project) {
        Store.Topic main = backend.store.addTopic("Apollo", project, owner);
        main.type = 1;
        main.members.add(member.account);
        return main;
    }

    /** Logs the account in, also to the whiteboard, as the start does. */
    protected static void enter(Store.Account account) throws Exception {
        loginAs(account);
        // The whiteboard gets the same account id and token as the app session.
        WhiteBoardAPI.login(account.account, account.token);
    }

    protected static MeetingViewModel model(MeetingPhoneActivity room) {
        return ViewModelProviders.of(room).get(MeetingViewModel.class);
    }

    /** Opens the topic's meeting room as the program does, through ActivityLauncher. */
    protected static ActivityController<MeetingPhoneActivity> openRoom(Store.Topic topic) throws Exception {
        return openRoom(topic, 4);
    }

    /** Opens the topic's meeting room in the launch mode, as the program does. */
    protected static ActivityController<MeetingPhoneActivity> openRoom(Store.Topic topic, int mode) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AtomicBoolean opened = new AtomicBoolean();
        // The test waits until launch reports true. A false or missing report lets await time out
        // and fail.
        ActivityLauncher.launch(application, topic.id, null, false, ok -> {
            opened.set(ok);
            return kotlin.Unit.INSTANCE;
        }, mode);
        TestBackend.await(opened::get);
        // The room is started from the application context, so its intent is read from the
        // application's shadow.
        Intent open = shadowOf(application).getNextStartedActivity();
        return Robolectric.buildActivity(MeetingPhoneActivity.class, open).setup().visible();
    }

    private static ServiceController<IMService> im;

    /** Connects the account to the IM relay, as the start does; the system binds the IM service. */
    protected static void connectIm(Store.Account account) throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        // Only created here. The binder is registered below so that a bindService for IMService
        // gets it.
        im = Robolectric.buildService(IMService.class).create();
        // Must come before ImManager.connect, which binds the service.
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, IMService.class),
                im.get().onBind(new Intent()));
        ImManager.connect(application, account.account, () -> kotlin.Unit.INSTANCE);
        // Waits both for the backend to see the account online and for ImManager to hold the
        // service.
        TestBackend.await(() -> account.online && ImManager.service() != null);
    }

    /** Leaves the IM relay; the system unbinds the IM service and destroys it. */
    protected static void disconnectIm() {
        ImManager.disconnect(RuntimeEnvironment.getApplication());
        // Called by hand because the service was never bound by the system. Needs an earlier
        // connectIm, since im is set there.
        im.get().onUnbind(new Intent());
        im.destroy();
    }

    /** Opens the topic's room as the account, connected to the IM relay, and its chat from the chat button. */
    protected static Dialog chatAs(Store.Account account, Store.Topic topic, ActivityController<MeetingPhoneActivity>[] room) throws Exception {
        enter(account);
        connectIm(account);
        room[0] = openRoom(topic);
        TestBackend.await(() -> model(room[0].get()).pageInfoLiveData.getValue() != null);
        room[0].get().findViewById(R.id.chat_action).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Opening the chat must leave the magnifier hidden.
        assertEquals(View.GONE, room[0].get().findViewById(R.id.magnifier_layout).getVisibility());
        return ShadowDialog.getLatestDialog();
    }
}
