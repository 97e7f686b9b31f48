/*
 * Decides where the app goes on launch, either at once or after a data-load-finished broadcast.
 * initView registers LoadingReceiver first. If the application reports no load in progress, it
 * either starts a load or calls navigateNext directly. Otherwise the receiver waits for the
 * broadcast. navigateNext picks the guide, the bind screen, the main screen or login, then
 * finishes the splash.
 */
package com.obtatro.efaceboard.activity.common

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.preference.PreferenceManager
import com.obtatro.efaceboard.activity.user.LoginActivity
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver
import com.obtatro.efaceboard.function.account.SessionCache
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.function.binding.DeviceBindState
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.util.MyApplication
import com.obtatro.efaceboard.util.appendAction
import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity() {
    override val layoutId: Int = R.layout.activity_splash
    private val isNeedGuide: Boolean by lazy {
        // The stored tag defaults to 0, so a fresh install (0 < 2) sees the guide, and any stored
        // value of 2 or more skips it.
        PreferenceManager.getDefaultSharedPreferences(this).getInt("guide_page_version_tag", 0) < 2
    }
    private inner class LoadingReceiver : LifecycleBroadcastReceiver() {
        /**
         * Starts at 1, so the first finish broadcast brings it to 0 and navigates, and any later
         * one takes it below 0 without navigating again.
         */
        @Volatile
        private var pendingCount = 1

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "load_data_finish" -> pendingCount--
            }
            if (pendingCount == 0) {
                navigateNext()
            }
        }

        override fun createIntentFilter(filter: IntentFilter) {
            filter.appendAction("load_data_finish")
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        LoadingReceiver().registerWith(this, lifecycle)

        // Only act here when no data load is running; otherwise the receiver continues
        if ((application as MyApplication).dataLoadRemaining.get() == 0) {
            // A load is started only for a user who is not logged in but has a cached account id,
            // and navigation then waits for the receiver.
            if (!UserSession.isLoggedIn() && SessionCache.accountId != null) {
                (application as MyApplication).startLoad()
            } else {
                navigateNext()
            }
        }
    }

    private fun navigateNext() = when {
        isNeedGuide -> startActivity<GuidePageActivity>()
        UserSession.isLoggedIn() -> when {
            // A logged-in user goes to the bind screen, with the mandatory-bind flag set, only
            // when isBound() returns true. Otherwise they go to MainActivity.
            DeviceBindState.isBound() -> DeviceBindState.startBindActivity(this, "is_first_mandatory_bind_tag" to true)
            else -> startActivity<MainActivity>()
        }
        else -> startActivity<LoginActivity>()
    }.also { finish() }
}
