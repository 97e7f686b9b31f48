/*
 * Shows the project behind an invite code and lets the user enter it or ask to join. initView
 * reads an InviteInfo from the intent, fills the four text views and picks the button action by
 * type: below 4 the project opens directly, otherwise sendJoinRequest posts the invite code.
 * JoinResultCallback closes the progress dialog, then either loads, saves and opens the joined
 * project or shows an alert whose dismissal closes this screen.
 */
package com.obtatro.efaceboard.activity.project

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast

import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.activity.common.BaseActivity
import com.obtatro.efaceboard.model.InviteInfo
import com.obtatro.efaceboard.model.JoinResponse
import com.obtatro.efaceboard.model.Project
import com.obtatro.efaceboard.repository.ProjectRepository
import com.obtatro.efaceboard.request.project.ProjectInviteRequest
import android.widget.Button
import android.widget.TextView
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.startActivity
import org.base.android.library.ui.ToolbarHelper
import org.base.android.library.network.model.result.ApiResult
import org.base.android.library.network.work.ResponseCallback

class ProjectInviteCodeResultActivity : BaseActivity() {
    internal val join_button by lazy { findViewById<Button>(R.id.join_button) }
    internal val creator by lazy { findViewById<TextView>(R.id.creator) }
    internal val member_count by lazy { findViewById<TextView>(R.id.member_count) }
    internal val project_name by lazy { findViewById<TextView>(R.id.project_name) }
    internal val topic_count by lazy { findViewById<TextView>(R.id.topic_count) }
    override val layoutId: Int
        get() = R.layout.activity_project_invite_code_result

    override fun initView(savedInstanceState: Bundle?) {
        ToolbarHelper.initToolbar(this, R.string.title_project_invite_code, false, true)
        // The intent must carry an InviteInfo under invite_info_tag, because its fields are read
        // straight away.
        val inviteInfo = intent.getParcelableExtra<InviteInfo>("invite_info_tag")
        project_name.text = inviteInfo.name
        creator.text = inviteInfo.creator.name
        member_count.text = inviteInfo.memberCount.toString()
        topic_count.text = inviteInfo.topicCount.toString()

        // For example, type 3 opens ProjectActivity with the id as a Long and sends no request,
        // while type 4 or higher sends a join request.
        if (inviteInfo.type < 4) {
            join_button.text = getString(R.string.name_in_at_once)
            join_button.setOnClickListener {
                // finish() removes this screen, so going back from the project does not return
                // here.
                startActivity<ProjectActivity>("project_id_tag" to inviteInfo.id.toLong())
                finish()
            }
        } else {
            join_button.setOnClickListener { sendJoinRequest(inviteInfo) }
        }
    }

    private fun sendJoinRequest(inviteInfo: InviteInfo) {
        // Unlike the dialog used in project creation, this one is left cancellable.
        val waitingDialog = indeterminateProgressDialog(R.string.prompt_sending_request)
        val request = ProjectInviteRequest().setResultListener(true, JoinResultCallback(waitingDialog))
        request.retryCount = 0
        // Only the invite code is sent; the other InviteInfo fields are for display.
        request.execute(inviteInfo.code)
    }

    private inner class JoinResultCallback internal constructor(
        waitingDialog: ProgressDialog
    ) : ResponseCallback<ApiResult<String, JoinResponse>> {
        private val dialog: ProgressDialog = waitingDialog

        override fun onResult(result: ApiResult<String, JoinResponse>) {
            // Closed first, so no outcome leaves the progress dialog on screen.
            dialog.cancel()

            // Result dialog, for every outcome but joining at once
            val dialogAction = {
                dialog.cancel()
                alert(
                    when {
                        // Success is checked first, so result.data is read only after a successful
                        // call; a status other than 1 or 2, such as 3, gets the same failure text
                        // as a failed call.
                        !result.success -> R.string.failed_apply_join
                        result.data.status == 1 -> R.string.success_join
                        result.data.status == 2 -> R.string.success_request_wait_check
                        else -> R.string.failed_apply_join
                    }
                ) {
                    // Whatever the message, dismissing the alert ends in finish(), which closes
                    // this screen.
                    onCancelled {
                        if (result.success && result.data.status == 1) {
                            val p: Project = result.data.project as Project
                            ProjectRepository.loadProject(
                                p.id,
                                {
                                    it?.let { p1 ->
                                        startActivity<ProjectActivity>("project_id_tag" to p1.id)
                                    }
                                }
                            )
                        }
                        finish()
                    }
                    show()
                }
            }

            // Only result 1 counts as joined. Result 2 and any other value show the result dialog.
            if (!result.success || result.data.status != 1) {
                dialogAction()
            } else {
                val p = result.data.project as Project
                // The joined project is fetched again by its id rather than used as it came in the
                // response.
                ProjectRepository.loadProject(
                    p.id,
                    {
                        if (it != null) {
                            ProjectRepository.save(it)
                            // The project is saved before the switch; starting the next screen and
                            // finishing this one run on the UI thread.
                            runOnUiThread {
                                startActivity<ProjectActivity>("project_id_tag" to it.id)
                                finish()
                            }
                        } else {
                            // If the project cannot be loaded, the user stays on this screen and
                            // sees a short failure toast.
                            Toast.makeText(this@ProjectInviteCodeResultActivity, R.string.failed_apply_join, Toast.LENGTH_SHORT).show()
                        }
                    }
                )
            }
        }
    }
}
