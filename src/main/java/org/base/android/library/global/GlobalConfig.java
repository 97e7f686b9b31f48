package org.base.android.library.global;

/**
 * Settings of the library that the app gives at start: its key and the backend's address.
 */
public final class GlobalConfig {
    /**
     * Created with the class; its fields stay null until the app sets them.
     */
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public String appKey;
    /** Address that requests' paths are resolved against, e.g. http://127.0.0.1:8080/. */
    public String serverUrl;

    private GlobalConfig() {
    }

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }
}
