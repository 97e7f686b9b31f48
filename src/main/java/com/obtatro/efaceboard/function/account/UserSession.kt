package com.obtatro.efaceboard.function.account

import org.json.JSONObject

/**
 * The logged-in user: set from the backend's user record when a login or the login check succeeds,
 * with the account and token of SessionCache.
 */
object UserSession {
    @Volatile
    private var user: JSONObject? = null

    /** Takes the backend's user record {account, token, name, teamId, teamName, ...} as logged in. */
    @JvmStatic
    fun login(record: JSONObject) {
        SessionCache.accountId = record.getString("account")
        SessionCache.token = record.getString("token")
        SessionCache.anonymous = false
        user = record
    }

    @JvmStatic
    fun isLoggedIn(): Boolean = user != null

    /** The account id, which is also the user's IM id. */
    @JvmStatic
    fun account(): String = user?.optString("account") ?: SessionCache.accountId.orEmpty()

    /** The session token. */
    @JvmStatic
    fun password(): String = SessionCache.token.orEmpty()

    @JvmStatic
    fun getMobile(): String = user?.optString("mobile").orEmpty()

    @JvmStatic
    fun getEmail(): String = user?.optString("email").orEmpty()

    @JvmStatic
    fun clear() {
        user = null
    }
}
