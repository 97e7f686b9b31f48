package com.obtatro.efaceboard.function.account

import com.obtatro.efaceboard.constant.ValueConst
import com.obtatro.efaceboard.im.manager.ImManager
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
        // getString throws when the record lacks account or token; the account may then be stored
        // already while user stays as it was.
        SessionCache.accountId = record.getString("account")
        SessionCache.token = record.getString("token")
        SessionCache.anonymous = false
        // Set last, so isLoggedIn turns true only once the cache holds the new account and token.
        user = record
    }

    @JvmStatic
    fun isLoggedIn(): Boolean = user != null

    @Volatile
    private var loading = false

    /** Marks a team's data as loading after a login or a team switch, until it is loaded. */
    @JvmStatic
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    @JvmStatic
    fun isLoginPending(): Boolean = loading

    /** The account id, which is also the user's IM id. */
    @JvmStatic
    fun account(): String = user?.optString("account") ?: SessionCache.accountId.orEmpty()

    /** The session token. */
    @JvmStatic
    fun password(): String = SessionCache.token.orEmpty()

    /** The user's name as chats show it. */
    @JvmStatic
    fun getDetails(): String = getUserName()

    /** 1 while the user is connected to the IM relay, else 0. */
    @JvmStatic
    fun getStatus(): Int = if (ImManager.isConnected()) 1 else 0

    /** The session's id, which the server's resources are fetched with. */
    @JvmStatic
    fun getSessionId(): String = password()

    /**
     * optString gives "" for a missing key, and with no user this is "" too.
     */
    @JvmStatic
    fun getMobile(): String = user?.optString("mobile").orEmpty()

    @JvmStatic
    fun getEmail(): String = user?.optString("email").orEmpty()

    @JvmStatic
    fun isWechatBound(): Boolean = user?.optBoolean("wechat") == true

    /** The address of the user's picture, or null. */
    @JvmStatic
    fun getAvatarUrl(): String? = user?.optString("avatar")?.takeIf { it.isNotEmpty() }

    /** The id of the user's current team; the personal pseudo-team when in none. */
    @JvmStatic
    fun getCurrentTeamId(): Long = user?.optLong("teamId") ?: ValueConst.PERSONAL_TEAM_ID

    @JvmStatic
    fun getTeamName(): String = user?.optString("teamName").orEmpty()

    @JvmStatic
    fun getUserName(): String = user?.optString("name").orEmpty()

    /**
     * False with no user. A record without teamId gives 0 from optLong, not PERSONAL_TEAM_ID.
     */
    @JvmStatic
    fun isInTeam(): Boolean = getCurrentTeamId() != ValueConst.PERSONAL_TEAM_ID

    @JvmStatic
    fun clear() {
        // Only the in-memory user goes. SessionCache keeps the account and token, which account()
        // and password() still return.
        user = null
    }
}
