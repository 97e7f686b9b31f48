package org.base.android.library.global;

import android.app.Application;

/**
 * The application the library was initialised with.
 */
public final class Global {
    /**
     * Null until LibraryInitializer.init sets it.
     */
    static Application application;

    private Global() {
    }

    public static Application getApplication() {
        return application;
    }
}
