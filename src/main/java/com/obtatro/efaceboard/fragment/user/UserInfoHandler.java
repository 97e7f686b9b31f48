package com.obtatro.efaceboard.fragment.user;

import android.content.Context;

import com.obtatro.efaceboard.activity.user.BindEmailActivity;
import com.obtatro.efaceboard.activity.user.BindMobileActivity;
import com.obtatro.efaceboard.function.account.UserSession;

import kotlin.Pair;

import org.jetbrains.anko.DialogsKt;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * What the rows of the user's info do: edit the name, change or bind the mobile number and the
 * e-mail address, unbind the e-mail address or WeChat, and log out, each through its dialog.
 */
public final class UserInfoHandler {
    private final UserInfoFragment fragment;

    UserInfoHandler(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment's activity, which is null while the fragment is detached; every handler opens
     * its screen or dialog on it.
     */
    private Context context() {
        return fragment.getActivity();
    }

    public void onNameClick() {
        fragment.showDialog();
    }

    public void onMobileClick() {
        // With no number, which is also the case when no user is logged in, this opens the bind
        // screen; a stored number offers to change it.
        if (UserSession.getMobile().isEmpty()) {
            AnkoInternals.internalStartActivity(context(), BindMobileActivity.class, new Pair[0]);
        } else {
            DialogsKt.alert(context(), new ChangeMobileDialogConfig(fragment));
        }
    }

    public void onEmailClick() {
        // Likewise, an empty e-mail address opens the bind screen and a stored one offers to
        // change it.
        if (UserSession.getEmail().isEmpty()) {
            AnkoInternals.internalStartActivity(context(), BindEmailActivity.class, new Pair[0]);
        } else {
            DialogsKt.alert(context(), new ChangeEmailDialogConfig(fragment));
        }
    }

    public void onUnbindEmailClick() {
        DialogsKt.alert(context(), new UnbindEmailDialogConfig(fragment));
    }

    public void onUnbindWechatClick() {
        DialogsKt.alert(context(), new UnbindWechatDialogConfig(fragment));
    }

    public void onExitClick() {
        DialogsKt.alert(context(), new ExitDialogConfig(fragment));
    }
}
