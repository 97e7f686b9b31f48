/*
 * Starts the app at its splash screen against the test backend and checks where it routes. A fresh
 * install goes to the guide, and so on to login. The app goes to login once the guide is marked
 * seen, or when a stored token is refused. It goes to the main screen when a stored account and
 * token are accepted. Each case seeds preferences, the session cache and the backend store before
 * the splash starts, then reads the next started activity from Robolectric's shadow.
 */
package com.obtatro.efaceboard.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.user.LoginActivity;
import com.obtatro.efaceboard.function.account.SessionCache;
import com.obtatro.efaceboard.function.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import support.BackendTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends BackendTest {
    /**
     * Stores 2 as the guide page version in default preferences; with it set, the splash in these
     * tests skips the guide.
     */
    private static void guideSeen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("guide_page_version_tag", 2).apply();
    }

    /** Starts the app from its launcher and returns the screen that the splash goes on to. */
    private static Intent start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's routing may complete after setup returns, so the test waits for it to
        // finish before asking what it started.
        TestBackend.await(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aFreshStartShowsTheGuideWhichLeadsToLogin() throws Exception {
        Intent next = start();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
        guide.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        guideSeen();
        // The same start, once the guide is marked seen, goes straight to login because no account
        // is stored.
        assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void aStoredAccountIsLoggedInAgainAndReachesTheMainScreen() throws Exception {
        guideSeen();
        Store.Account user = backend.store.addAccount("13800000051", "Xia");
        Store.Department team = backend.store.addDepartment("Design", 0, user);
        // Gives the account a team, which the main screen later shows as its toolbar title.
        user.teamId = team.id;
        SessionCache.setAccountId(user.account);
        SessionCache.setToken(user.token);

        // The stored id and token are accepted by the backend, so the splash routes to the main
        // screen with the session marked logged in.
        Intent next = start();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserSession.isLoggedIn());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestBackend.await(() -> "Design".contentEquals(((TextView) main.findViewById(R.id.toolbar_title)).getText()));
    }

    @Test
    public void aStoredAccountWhoseTokenFailsGoesToLogin() throws Exception {
        guideSeen();
        Store.Account user = backend.store.addAccount("13800000052", "Yan");
        SessionCache.setAccountId(user.account);
        // A token that the backend doesn't hold for this account sends the app to login instead.
        SessionCache.setToken("stale");

        assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
    }
}
