package com.obtatro.efaceboard.config

import com.obtatro.efaceboard.R
import org.base.android.library.global.Global

/**
 * The app's settings: the backend's address (res/values/config.xml, or the system property
 * "efaceboard.server_url" where a run points the app at another server) and the address of the
 * resources it serves.
 */
class AppConfig {
    companion object {
        /**
         * This is read on every access, not cached; when the system property is set, it wins over
         * the resource.
         */
        @JvmStatic
        val serverUrl: String
            get() = System.getProperty("efaceboard.server_url")
                ?: Global.getApplication().getString(R.string.server_url)

        @JvmStatic
        fun getResourceUrl(): String = serverUrl.trimEnd('/') + "/resource"
    }
}
