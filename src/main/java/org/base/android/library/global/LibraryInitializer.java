package org.base.android.library.global;

import android.app.Application;

/**
 * Initialises the library with the app.
 */
public final class LibraryInitializer {
    private LibraryInitializer() {
    }

    public static void init(Application application) {
        // Must run before Global.getApplication is used, which returns null until then.
        Global.application = application;
    }
}
