/*
 * Reuses BindEmailActivity's screen for email login, changing only the title and the button label,
 * and keeps its own id-to-view lookup cache.
 */
package com.obtatro.efaceboard.activity.user;

import android.os.Bundle;
import android.view.View;

import com.obtatro.efaceboard.R;

import java.util.HashMap;

public final class EmailLoginActivity extends BindEmailActivity {

    private HashMap viewCache7;

    @Override
    public final View findViewCached(int id) {
        if (this.viewCache7 == null) {
            this.viewCache7 = new HashMap();
        }

        View view = (View)this.viewCache7.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache7.put(id, view);
        }

        return view;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // The title is set after super.initView, so it replaces whatever title the parent set.
        super.initView(savedInstanceState);
        this.setTitle((CharSequence)this.getString(R.string.title_email_login));
    }

    @Override
    protected final int getBindButtonText() {
        // Makes the inherited bind button show a login label.
        return R.string.name_login_button;
    }
}
