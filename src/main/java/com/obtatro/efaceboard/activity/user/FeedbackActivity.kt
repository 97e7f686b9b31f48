/*
 * Lets the user send feedback: a radio group picks the feedback type and an edit text holds the
 * message. The checked button's label is stored in feedbackType and updated by
 * RadioCheckedListener. Tapping commit runs submitFeedback, which checks the message, shows a
 * progress dialog and sends the type and message through CommitRequest. FeedbackCommitListener
 * closes the dialog and either finishes the activity or shows a failure alert.
 */
package com.obtatro.efaceboard.activity.user

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.activity.common.BaseActivity
import com.obtatro.efaceboard.request.feedback.CommitRequest
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import org.base.android.library.network.model.result.ApiResult
import org.base.android.library.network.model.ApiModel
import org.base.android.library.network.work.ResponseCallback
import org.base.android.library.ui.ToolbarHelper
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog

class FeedbackActivity : BaseActivity() {
    internal val radio_function by lazy { findViewById<RadioButton>(R.id.radio_function) }
    internal val radio_bug by lazy { findViewById<RadioButton>(R.id.radio_bug) }
    internal val radio_tsukkomi by lazy { findViewById<RadioButton>(R.id.radio_tsukkomi) }
    internal val radio_group by lazy { findViewById<RadioGroup>(R.id.radio_group) }
    internal val button_commit by lazy { findViewById<Button>(R.id.button_commit) }
    internal val editText_message by lazy { findViewById<EditText>(R.id.editText_message) }
    override val layoutId: Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        ToolbarHelper.initToolbar(this, R.string.title_feedback, false, true).setNavigationOnClickListener {
            onBackPressed()
        }
        // Sets the default type to the function button's label, since the checked-change listener
        // only fires on later changes; until this runs feedbackType is null.
        feedbackType = radio_function.text as String

        radio_group.setOnCheckedChangeListener(RadioCheckedListener(this))
        button_commit.setOnClickListener(SubmitClickListener(this))
    }

    /**
     * Runs as the init block of the progress dialog so that back presses and outside taps can't
     * close it while the request is in flight.
     */
    private object CancelableOffAction : (ProgressDialog) -> Unit {
        override fun invoke(dialog: ProgressDialog) {
            dialog.setCancelable(false)
        }
    }

    private class SubmitClickListener(private val activity: FeedbackActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.submitFeedback()
        }
    }

    private fun submitFeedback() {
        val text = editText_message.text.toString().trim()
        // After trimming, a message of only whitespace is empty here, so it is rejected with a
        // toast and no request is sent.
        if (!text.isNotBlank()) {
            Toast.makeText(this, getString(R.string.error_feedback_not_null), Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = indeterminateProgressDialog(R.string.prompt_commit_idea, null, CancelableOffAction)
        // The order matters: the type comes first and the message second, and the array is spread
        // into execute's varargs in that order.
        val data = arrayOf(this.feedbackType, text)
        val request = CommitRequest().setResultListener(true, FeedbackCommitListener(data, this, dialog))
        // Set to 0 before execute, so a single attempt is made.
        request.retryCount = 0
        request.execute(*data)
    }

    private class FeedbackCommitListener<DataModel : ApiModel<Any, Any>>(private val os: Array<out Any?>,
                                                                    private val activity: FeedbackActivity,
                                                                    private val dialog: ProgressDialog)
        : ResponseCallback<DataModel> {
        override fun onResult(result: DataModel) {
            // The result is expected to be an ApiResult; any other type makes this cast throw.
            val model = result as ApiResult<*, *>
            // The dialog is dismissed before either branch, so it closes on success and on failure
            // alike.
            dialog.dismiss()
            if (model.success) {
                activity.finish()
            } else {
                activity.alert(R.string.failed_commit_idea).show()
            }
        }
    }

    private var feedbackType: String? = null

    /**
     * Maps the checked id to that button's label text, which is the value later sent as the type.
     * Ids not listed leave feedbackType unchanged, and the cast assumes each label is a String.
     */
    private class RadioCheckedListener(private val activity: FeedbackActivity) : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.radio_function -> {
                    activity.feedbackType = activity.radio_function.text as String
                }
                R.id.radio_bug -> {
                    activity.feedbackType = activity.radio_bug.text as String
                }
                R.id.radio_tsukkomi -> {
                    activity.feedbackType = activity.radio_tsukkomi.text as String
                }
            }
        }
    }
}
