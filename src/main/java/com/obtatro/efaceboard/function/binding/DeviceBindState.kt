package com.obtatro.efaceboard.function.binding

import android.app.Activity
import com.obtatro.efaceboard.activity.user.BindBothActivity
import com.obtatro.efaceboard.function.account.UserSession
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Whether the logged-in account must bind a mobile number or an e-mail address (one that logged in
 * with neither, as by WeChat), and the screen that does it.
 */
object DeviceBindState {
    /**
     * True when a logged-in user has neither a mobile number nor an e-mail address; false when no
     * user is logged in.
     */
    @JvmStatic
    fun isBound(): Boolean = UserSession.isLoggedIn() && UserSession.getMobile().isEmpty() && UserSession.getEmail().isEmpty()

    @JvmStatic
    fun startBindActivity(activity: Activity, vararg extras: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(activity, BindBothActivity::class.java, extras)
}
