/*
 * Runs the application's startup load against the test backend and checks the state it leaves
 * behind. Each test seeds the backend's store and puts an account id and token into SessionCache,
 * as an earlier login would. It then calls startLoad and waits until the load_data_finish
 * broadcast has arrived once before asserting. A receiver registered before each test counts those
 * broadcasts, so the wait ends on the first finish whether the load logged in or not.
 */
package com.obtatro.efaceboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obtatro.efaceboard.function.account.SessionCache;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.session.SessionManager;
import com.obtatro.efaceboard.im.manager.ImManager;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;
import support.BackendTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationLoadTest extends BackendTest {
    /**
     * Incremented by the receiver on each load_data_finish broadcast; each test waits until it
     * reads 1.
     */
    private final AtomicInteger finished = new AtomicInteger();
    private MyApplication application;

    @Before
    public void listen() {
        application = (MyApplication) RuntimeEnvironment.getApplication();
        // Registered before startLoad is called, so the finish broadcast cannot go out before
        // anything listens for it.
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.incrementAndGet();
            }
        }, new IntentFilter("load_data_finish"));
    }

    @Test
    public void storedAccountLogsInAgainAndLoadsItsData() throws Exception {
        Store.Account user = backend.store.addAccount("13800000021", "Ivy");
        Store.Account colleague = backend.store.addAccount("13800000022", "Jon");
        Store.Department team = backend.store.addDepartment("Ops", 0, user);
        // Jon belongs to the team only through its member list, so finding him in
        // ContactRepository after the load shows the team's members were fetched.
        team.members.add(colleague.account);
        user.teamId = team.id;
        SessionCache.setAccountId(user.account);
        SessionCache.setToken(user.token);

        application.startLoad();
        TestBackend.await(() -> finished.get() == 1);
        assertTrue(UserSession.isLoggedIn());
        assertEquals("Jon", ContactRepository.findById(colleague.account).name);
        assertEquals("Ops", DepartmentRepository.getDepartments().get(0).name);
        assertTrue("the IM relay sees the account online", user.online);
        assertTrue(ImManager.isConnected());
        assertTrue(SessionManager.SyncManager.isRunning());
        // The application's count of pending load parts has reached zero by the time the finish
        // broadcast is seen.
        assertEquals(0, application.dataLoadRemaining.get());
    }

    @Test
    public void storedAccountWithStaleTokenFinishesLoggedOut() throws Exception {
        Store.Account user = backend.store.addAccount("13800000023", "Kim");
        SessionCache.setAccountId(user.account);
        // This token does not match the one the store issued for Kim, so the load must end without
        // a session yet still send its finish broadcast.
        SessionCache.setToken("stale");

        application.startLoad();
        TestBackend.await(() -> finished.get() == 1);
        assertFalse(UserSession.isLoggedIn());
        assertFalse(SessionManager.SyncManager.isRunning());
    }
}
