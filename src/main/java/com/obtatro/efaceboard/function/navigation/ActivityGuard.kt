package com.obtatro.efaceboard.function.navigation

import android.app.Activity
import com.obtatro.efaceboard.activity.department.DepartmentInviteCodeResultActivity
import com.obtatro.efaceboard.activity.project.ProjectInviteCodeResultActivity
import com.obtatro.efaceboard.activity.topic.TopicInviteCodeResultActivity
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.model.InviteInfo
import com.obtatro.efaceboard.request.user.InviteCheckRequest
import org.jetbrains.anko.startActivity

/**
 * Invite codes: checks a code with the backend and opens what it invites to. A code that arrives
 * through a link waits until the main screen guards it.
 */
object ActivityGuard {
    @Volatile
    private var pendingCode: String? = null

    /** Keeps a code from a link for the main screen. */
    @JvmStatic
    fun handleCode(code: String?) {
        pendingCode = code
    }

    /** Checks the code kept from a link, once a user is logged in, and opens what it invites to. */
    @JvmStatic
    fun guard(activity: Activity) {
        val code = pendingCode ?: return
        // Without a logged-in user, the code stays kept for a later guard.
        if (!UserSession.isLoggedIn()) return
        // Cleared before the request, so a second guard while it runs checks nothing; a code that
        // fails the check is gone.
        pendingCode = null
        // An unknown code opens nothing.
        checkInviteCode(code) { if (it != null) showInviteError(activity, it) }
    }

    /** Calls back on the main thread with what the code invites to, or null for an unknown code. */
    @JvmStatic
    fun checkInviteCode(code: String, callback: (InviteInfo?) -> Unit) {
        // A failed request is reported as null, like an unknown code.
        val request = InviteCheckRequest().setResultListener(true) { callback(if (it.success) it.data else null) }
        request.retryCount = 0
        request.execute(code)
    }

    /**
     * Opens the invite-code result screen for what the code invites to: a team or department, a
     * project or a topic.
     */
    @JvmStatic
    fun showInviteError(activity: Activity, info: InviteInfo) {
        // A kind other than these three opens nothing.
        when (info.kind) {
            "department" -> activity.startActivity<DepartmentInviteCodeResultActivity>("invite_info_tag" to info)
            "project" -> activity.startActivity<ProjectInviteCodeResultActivity>("invite_info_tag" to info)
            "topic" -> activity.startActivity<TopicInviteCodeResultActivity>("invite_info_tag" to info)
        }
    }
}
