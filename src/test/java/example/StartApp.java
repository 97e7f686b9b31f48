package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtatro.efaceboard.activity.common.SplashActivity;
import com.obtatro.efaceboard.function.account.SessionCache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;
import support.TestBackend;

/**
 * The start: the backend stand-in on a free port, then the app from its launcher, following each
 * screen that the app opens until one stays; prints that screen and its visible texts. With the
 * environment variable START_ACCOUNT=&lt;mobile&gt; the backend knows an account of that number, in a
 * team, and the app has it stored and the guide seen, as after an earlier login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        // Runs the test class outside a test runner; the exit status is 0 only if it passed, so a
        // script can check it.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    private static void printTexts(View view) {
        // An invisible view is skipped together with all its children, because this returns before
        // the recursion.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static BackendServer backend;

    /** Started before the app, whose settings it points at itself. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @Test
    public void run() throws Exception {
        String mobile = System.getenv("START_ACCOUNT");
        if (mobile != null) {
            // These are stored before the splash screen is built at the end of this block, so the
            // start already finds the guide seen and the session set.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putInt("guide_page_version_tag", 2).apply();
            Store.Account account = backend.store.addAccount(mobile, "User " + mobile);
            Store.Department team = backend.store.addDepartment("Team of " + mobile, Store.PERSONAL_TEAM, account);
            // Without the team id, the account's team lookups on the backend find no team.
            account.teamId = team.id;
            SessionCache.setAccountId(account.account);
            SessionCache.setToken(account.token);
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            // A final copy of the current screen for the lambda, since the loop variable changes.
            Activity current = screen;
            // Only the splash screen is waited for; any other screen meets the condition at once.
            // await fails the run if the splash screen neither finishes nor starts a screen within
            // five seconds.
            TestBackend.await(() -> current.isFinishing() || shadowOf(current).peekNextStartedActivity() != null
                    || !current.getClass().equals(SplashActivity.class));
            // This consumes the started intent. Null means the current screen started nothing and
            // stays.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println(current.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
        }
        System.out.println("Reached " + screen.getClass().getSimpleName() + ":");
        printTexts(screen.getWindow().getDecorView());
        TestBackend.stop(backend);
    }
}
