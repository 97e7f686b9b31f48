package com.obtatro.efaceboard.activity.user;

import android.view.View;

import java.util.HashMap;

/**
 * Has its own view cache, separate from the parent class's cache field.
 */
public final class CustomLoginActivity extends LoginActivity {

    private HashMap viewCache6;

    @Override
    public final View findViewCached(int i) {
        if (this.viewCache6 == null) {
            this.viewCache6 = new HashMap();
        }

        View view = (View)this.viewCache6.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache6.put(i, view);
        }

        return view;
    }
}
