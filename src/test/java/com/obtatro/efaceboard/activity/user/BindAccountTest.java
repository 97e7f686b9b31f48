/*
 * Tests the bind flow that follows a login lacking a mobile number or e-mail address. The
 * bind-choice screen is started through DeviceBindState, and each later screen is built by the
 * inherited next helper from the intent the screen before it started. The first test walks through
 * a too-short number, a wrong code and then the right code, and checks that the bind state changes
 * only on success. The second checks that backing out of the choice screen ends the session.
 */
package com.obtatro.efaceboard.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.account.SessionCache;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.binding.DeviceBindState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.BackendTest;
import support.TestBackend;
import backend.Store;
import kotlin.TuplesKt;

@RunWith(RobolectricTestRunner.class)
public class BindAccountTest extends BackendTest {
    /**
     * Replaced before each test by logIn; the test reads its mobile field to see what the backend
     * stored.
     */
    private Store.Account account;

    /** An account that logged in without a mobile number or e-mail address, as by WeChat. */
    @Before
    public void logIn() throws Exception {
        account = backend.store.addAccount(null, "Wei");
        UserSession.login(new JSONObject(account.toJson().toString()));
    }

    @Test
    public void bindsMobileNumberWithItsCode() throws Exception {
        // isBound reports true while the account still lacks a bound number, and it turns false
        // only after the successful bind below.
        assertTrue(DeviceBindState.isBound());
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        // This extra marks the mandatory bind that follows login; the second test starts the same
        // screen without it.
        DeviceBindState.startBindActivity(start, TuplesKt.to("is_first_mandatory_bind_tag", true));
        BindBothActivity both = next(start, BindBothActivity.class);
        both.findViewById(R.id.mobile_layout).performClick();
        BindMobileActivity bind = next(both, BindMobileActivity.class);

        EditText mobile = bind.findViewById(R.id.mobile_editText);
        EditText code = bind.findViewById(R.id.verification_editText);
        mobile.setText("138123");
        bind.findViewById(R.id.send_verification_button).performClick();
        // The number is too short, so the client shows the error under the field and the backend
        // issues no code.
        assertEquals("Enter the whole mobile number",
                ((TextInputLayout) bind.findViewById(R.id.mobile_textInputLayout)).getError().toString());
        assertNull(backend.store.codes.get("138123"));

        mobile.setText("13812345678");
        bind.findViewById(R.id.send_verification_button).performClick();
        TestBackend.await(() -> backend.store.codes.get("13812345678") != null);
        String sent = backend.store.codes.get("13812345678");

        // Types whichever of two fixed codes differs from the one the backend issued, so this
        // first submit is certain to fail.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.login_button).performClick();
        TestBackend.await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DeviceBindState.isBound());

        code.setText(sent);
        bind.findViewById(R.id.login_button).performClick();
        // On success both the bind screen and the choice screen behind it finish. The new number
        // then shows on the session and on the stored account.
        TestBackend.await(() -> both.isFinishing() && bind.isFinishing());
        assertEquals("13812345678", UserSession.getMobile());
        assertEquals("13812345678", account.mobile);
        assertFalse(DeviceBindState.isBound());
    }

    @Test
    public void backOnBindChoiceLogsOut() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceBindState.startBindActivity(start);
        BindBothActivity both = next(start, BindBothActivity.class);
        both.findViewById(R.id.email_layout).performClick();
        assertEquals(BindEmailActivity.class.getName(),
                shadowOf(both).getNextStartedActivity().getComponent().getClassName());
        // Backing out of the choice screen logs out, clearing the session and the cached account
        // id.
        both.onBackPressed();
        assertFalse(UserSession.isLoggedIn());
        assertNull(SessionCache.getAccountId());
        assertTrue(both.isFinishing());
    }
}
