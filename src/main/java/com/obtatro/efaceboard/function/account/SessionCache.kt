package com.obtatro.efaceboard.function.account

import android.content.Context
import android.content.SharedPreferences
import org.base.android.library.global.Global

/**
 * The stored account: its id and the token of its last login, kept across starts so that the next
 * start can log in again.
 */
object SessionCache {
    private val prefs: SharedPreferences
        get() = Global.getApplication().getSharedPreferences("session_cache", Context.MODE_PRIVATE)

    /**
     * apply() writes to disk in the background, but later reads see the value at once; null
     * removes the key.
     */
    @JvmStatic
    var accountId: String?
        get() = prefs.getString("account_id", null)
        set(value) = prefs.edit().putString("account_id", value).apply()

    @JvmStatic
    var token: String?
        get() = prefs.getString("token", null)
        set(value) = prefs.edit().putString("token", value).apply()

    /** An anonymous session has no account to log in again with. */
    @JvmStatic
    var anonymous: Boolean
        get() = prefs.getBoolean("anonymous", false)
        set(value) = prefs.edit().putBoolean("anonymous", value).apply()

    /**
     * Drops the id, the token and the anonymous flag, which then reads false.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }
}
