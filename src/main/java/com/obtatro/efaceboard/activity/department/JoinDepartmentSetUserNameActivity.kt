/*
 * Submits a request to join a department from an invite, using the user name typed on this screen.
 * Layout and base behaviour are inherited; this class sets the title and button text and sends
 * JoinDepartmentRequest with the invite's accountId and the entered name. JoinRequestCallback
 * reads the JoinResponse status. Status 1 leads straight to a confirmation dialog for entering the
 * new team. Any other outcome shows an alert whose OK finishes the activity. On confirmation,
 * showEnterTeamNameDialog sends DepartmentOperationRequest with the department id, then broadcasts
 * "login_state_change" on success or shows a retry alert on failure.
 */
package com.obtatro.efaceboard.activity.department

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.widget.EditText
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.model.Department
import com.obtatro.efaceboard.model.InviteInfo
import com.obtatro.efaceboard.model.JoinResponse
import com.obtatro.efaceboard.request.department.JoinDepartmentRequest
import com.obtatro.efaceboard.request.team.DepartmentOperationRequest
import com.obtatro.efaceboard.util.BroadcastHelper
import org.jetbrains.anko.alert
import org.jetbrains.anko.cancelButton
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.okButton
import org.jetbrains.anko.toast
import org.base.android.library.network.model.ApiModel
import org.base.android.library.network.model.result.ApiResult
import org.base.android.library.network.work.ResponseCallback

class JoinDepartmentSetUserNameActivity : BaseDepartmentSetUserNameActivity() {
    /**
     * Read from the "invite_info_tag" extra on first use; it must be present before submitUserName
     * reads accountId.
     */
    private val inviteInfo by lazy { this@JoinDepartmentSetUserNameActivity.intent.getParcelableExtra<InviteInfo>("invite_info_tag") }

    internal class JoinRequestCallback<DataModel : ApiModel<*, *>>(private val isRetryEnabled: Boolean, private val retryCount: Int,
                                                                       private val args: Array<String>, private val activity: JoinDepartmentSetUserNameActivity,
                                                                       private val dialog: ProgressDialog) : ResponseCallback<DataModel> {

        override fun onResult(it: DataModel) {
            // The result must be an ApiResult carrying a JoinResponse; any other type throws
            // ClassCastException.
            val data = it as ApiResult<String, JoinResponse>

            // The progress dialog is cancelled before either branch, so it never stays up after a
            // response.
            this.dialog.cancel()
            // Result dialog, shown for every outcome but an immediate join
            val showResult = {
                this.dialog.cancel()
                var message = R.string.failed_apply_join
                if (data.success) {
                    // The message defaults to failed_apply_join. For example, success with status
                    // 2 shows success_request_wait_check, while success with any status other than
                    // 1 or 2 still shows the failure text.
                    when (data.data.status) {
                        1 -> message = R.string.success_join
                        2 -> message = R.string.success_request_wait_check
                    }
                }
                this.activity.alert(message) {
                    // For pending review and for failure, OK ends the join screen.
                    okButton {
                        if (data.success) {
                            if (data.data.status == 1) showEnterTeamNameDialog(this@JoinRequestCallback.activity, data.data.department as Department)
                            else this@JoinRequestCallback.activity.finish()
                        } else this@JoinRequestCallback.activity.finish()
                    }
                    show()
                }
            }
            // Only an immediate join (status 1) moves on. Pending review and failure show the
            // result dialog.
            if (data.success && data.data.status == 1) showEnterTeamNameDialog(this.activity, data.data.department as Department)
            else showResult()
        }
    }

    /**
     * Supplies the title resource used for this variant of the user-name screen.
     */
    override fun getThemeId() = R.string.title_join_team

    override fun initView(args: Bundle?) {
        super.initView(args)

        // Relabels the shared submit button with the join text.
        val done = findViewById<AppCompatButton>(R.id.enter_team)
        done.text = this@JoinDepartmentSetUserNameActivity.getString(R.string.name_join)
    }

    override fun submitUserName() {
        // This dialog is handed to the callback, which cancels it when the response arrives.
        val prompt = this@JoinDepartmentSetUserNameActivity.indeterminateProgressDialog(R.string.prompt_sending_request)
        val task = JoinDepartmentRequest().setResultListener(true, JoinRequestCallback(true, 0, arrayOf(this.inviteInfo.accountId,
                this@JoinDepartmentSetUserNameActivity.findViewById<EditText>(R.id.user_name).text.toString()),
                this@JoinDepartmentSetUserNameActivity, prompt))
        // Retries are disabled, so one failed join produces exactly one result dialog.
        task.retryCount = 0
        // The name field is read again here, so it sends the same text that was stored in the
        // callback's args.
        task.execute(this.inviteInfo.accountId, this@JoinDepartmentSetUserNameActivity.findViewById<EditText>(R.id.user_name).text.toString())
    }

    companion object {
        /**
         * Asks the user to confirm the team move. OK sends DepartmentOperationRequest for
         * department.id, and cancel leaves the activity open with no request.
         */
        fun showEnterTeamNameDialog(activity: JoinDepartmentSetUserNameActivity, department: Department) {
            activity.alert {
                val prompt = activity.getString(R.string.prompt_enter_new_team)
                message = prompt
                okButton {
                    val task = DepartmentOperationRequest().setResultListener(true,
                            object : ResponseCallback<ApiResult<Long, Unit>> {
                                private val isRetryEnabled: Boolean = true

                                private val retryCount = 0

                                override fun onResult(it: ApiResult<Long, Unit>) {
                                    if (it.success)
                                        // On success only the broadcast is sent; this dialog does
                                        // not finish the activity.
                                        BroadcastHelper.send("login_state_change")
                                    else
                                        activity.alert(R.string.failed_operate_retry).show()
                                }
                            })
                    // One attempt only, so a failure produces a single retry alert for the user to
                    // act on.
                    task.retryCount = 0
                    task.execute(department.id)
                }
                cancelButton { }
                show()
            }
        }
    }
}
