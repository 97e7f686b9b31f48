/*
 * A LoginActivity that adds only its own id-to-view cache, which is filled on the first lookup of
 * each id and reused after that.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;

import java.util.HashMap;

public final class CustomLoginActivity extends LoginActivity {

    private HashMap viewCache6;

    @Override
    public final View findViewCached(int id) {
        if (this.viewCache6 == null) {
            this.viewCache6 = new HashMap();
        }

        View view = (View)this.viewCache6.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache6.put(id, view);
        }

        return view;
    }
}
