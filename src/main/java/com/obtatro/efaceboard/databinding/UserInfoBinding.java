/*
 * Binds the user page by hand. bind looks up the views, setFragment wires every row to the
 * fragment's handler and draws once, and invalidateAll redraws from the static UserSession values.
 * Nothing here listens for session changes, so a caller must call invalidateAll after the user's
 * details change.
 */
package com.obtatro.efaceboard.databinding;

import android.view.View;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.fragment.user.UserInfoFragment;
import com.obtatro.efaceboard.fragment.user.UserInfoHandler;
import com.obtatro.efaceboard.function.account.UserSession;

/**
 * The views of the fragment_user_info layout, showing the user and handing the rows' clicks to the
 * fragment's handler: what data binding makes for the layout, written out as the app's build has no
 * data binding compiler.
 */
public class UserInfoBinding {
    private final View root;
    private final TextView name;
    private final TextView mobile;
    private final TextView email;
    private final TextView wechat;
    private final View unbindEmail;
    private final View unbindWechat;

    private UserInfoBinding(View root) {
        this.root = root;
        name = root.findViewById(R.id.user_name);
        mobile = root.findViewById(R.id.user_mobile);
        email = root.findViewById(R.id.user_email);
        wechat = root.findViewById(R.id.user_wechat);
        unbindEmail = root.findViewById(R.id.unbind_email);
        unbindWechat = root.findViewById(R.id.unbind_wechat);
    }

    public static UserInfoBinding bind(View view) {
        return new UserInfoBinding(view);
    }

    public void setFragment(UserInfoFragment fragment) {
        // The handler is read once here. If the fragment later gets a different handler, these
        // clicks still go to the old one.
        UserInfoHandler handler = fragment.handler;
        root.findViewById(R.id.user_name_layout).setOnClickListener(view -> handler.onNameClick());
        root.findViewById(R.id.user_mobile_layout).setOnClickListener(view -> handler.onMobileClick());
        root.findViewById(R.id.user_email_layout).setOnClickListener(view -> handler.onEmailClick());
        unbindEmail.setOnClickListener(view -> handler.onUnbindEmailClick());
        unbindWechat.setOnClickListener(view -> handler.onUnbindWechatClick());
        root.findViewById(R.id.exit).setOnClickListener(view -> handler.onExitClick());
        // This draws at once, so the rows show the session's values as soon as the clicks are
        // wired.
        invalidateAll();
    }

    /** Shows the user as the session now has them. */
    public void invalidateAll() {
        name.setText(UserSession.getUserName());
        // An empty mobile or email shows the "not bound" string in place of the value.
        mobile.setText(UserSession.getMobile().isEmpty() ? root.getContext().getString(R.string.name_not_bound) : UserSession.getMobile());
        email.setText(UserSession.getEmail().isEmpty() ? root.getContext().getString(R.string.name_not_bound) : UserSession.getEmail());
        wechat.setText(UserSession.isWechatBound() ? R.string.name_bound : R.string.name_not_bound);
        // Each unbind action appears only for what is bound: email while the session's email is
        // non-empty, and WeChat while isWechatBound is true.
        unbindEmail.setVisibility(UserSession.getEmail().isEmpty() ? View.GONE : View.VISIBLE);
        unbindWechat.setVisibility(UserSession.isWechatBound() ? View.VISIBLE : View.GONE);
    }
}
