/*
 * Collects a project title and an optional icon, sends a create request, and opens the success
 * screen once the new project has been loaded back. The icon comes back from
 * ChooseProjectIconActivity through onActivityResult and is held in iconTag until submit sends it.
 * submit validates the title, then hands a non-cancellable progress dialog to
 * CreateResultCallback, which closes it and either saves the project or shows a failure alert.
 */
package com.obtatro.efaceboard.activity.project

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.activity.common.BaseActivity
import com.obtatro.efaceboard.activity.common.ChooseProjectIconActivity
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.model.Department
import com.obtatro.efaceboard.model.Project
import com.obtatro.efaceboard.repository.DepartmentRepository
import com.obtatro.efaceboard.repository.ProjectRepository
import com.obtatro.efaceboard.request.project.ProjectCreateRequest
import android.support.design.widget.TextInputLayout
import android.widget.Button
import android.widget.EditText
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.base.android.library.ui.KeyboardUtils
import org.base.android.library.ui.ToolbarHelper
import org.base.android.library.network.model.result.ApiResult
import org.base.android.library.network.work.ResponseCallback

class CreateProjectActivity : BaseActivity() {
    internal val choose_icon by lazy { findViewById<View>(R.id.choose_icon) }
    internal val create_button by lazy { findViewById<Button>(R.id.create_button) }
    internal val iv_icon by lazy { findViewById<ImageView>(R.id.iv_icon) }
    internal val title_project by lazy { findViewById<TextInputLayout>(R.id.title_project) }
    internal val title_project_editText by lazy { findViewById<EditText>(R.id.title_project_editText) }
    /**
     * Shared by the icon picker launch and the check in onActivityResult; if they differ, returned
     * icons are ignored.
     */
    private val requestCode = 105
    /**
     * Stays null until the picker returns an icon; sent to the create request as is.
     */
    private var iconTag: String? = null
    /**
     * Read once when the activity is constructed, not when the user submits.
     */
    private var ownerId = UserSession.account()
    private val members = mutableListOf<Department>()
    override val layoutId: Int
        get() = R.layout.activity_create_project

    override fun initView(savedInstanceState: Bundle?) {
        ToolbarHelper.initToolbar(this, R.string.title_create, false, true)
        title_project_editText.addTextChangedListener(TitleTextWatcher())
        choose_icon.setOnClickListener(ChooseIconClickListener())
        create_button.setOnClickListener(CreateClickListener())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Replies to other requests and cancelled picks are dropped, so backing out of the picker
        // keeps the earlier icon.
        if (resultCode != Activity.RESULT_OK || requestCode != this.requestCode) return

        if (data != null) {
            // A reply without the icon extra leaves iconTag and the preview unchanged.
            val t = data.getStringExtra("result_icon_tag") ?: return
            iconTag = t
            Glide.with(this).load(t).into(iv_icon as ImageView)
        }
    }

    override fun onDestroy() {
        DepartmentRepository.listeners.remove(activityKey)
        super.onDestroy()
    }

    inner class TitleTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Only clears the error; a blank title is flagged by submit, not while typing.
            if (!s.toString().isBlank()) title_project.isErrorEnabled = false
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    inner class ChooseIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Launched for a result with the shared request code, so onActivityResult accepts the
            // reply.
            this@CreateProjectActivity.startActivityForResult<ChooseProjectIconActivity>(
                requestCode,
                "current_icon" to iconTag.toString()
            )
        }

    }

    inner class CreateClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            submit()
        }

    }

    private fun submit() {
        // A title of only spaces counts as empty: the error is shown on the TextInputLayout and
        // nothing is sent.
        if (title_project_editText.text.toString().isBlank()) {
            title_project.error = getString(R.string.error_project_name_not_null)
            return
        }

        KeyboardUtils.hideKeyboard(this)
        // Non-cancellable, so the screen stays blocked until CreateResultCallback cancels it.
        val waitingDialog = indeterminateProgressDialog(R.string.prompt_creating_project) {
            setCancelable(false)
        }

        val request = ProjectCreateRequest().setResultListener(true, CreateResultCallback(waitingDialog))
        request.retryCount = 0
        // Arguments in order: trimmed title, an empty string, an empty Long list, member ids, the
        // icon tag and the owner read at construction.
        request.execute(
            title_project_editText.text.toString().trim(),
            "",
            mutableListOf<Long>(),
            members.map { it.id },
            iconTag, ownerId
        )
    }

    private inner class CreateResultCallback internal constructor(
        waitingDialog: ProgressDialog
    ) : ResponseCallback<ApiResult<Any, Project>> {
        private val dialog: ProgressDialog = waitingDialog

        override fun onResult(result: ApiResult<Any, Project>) {
            // Closed before any branch, so every outcome unblocks the screen.
            dialog.cancel()
            if (result.success) {
                // Only the id of the returned Project is used; the full project is fetched again
                // by loadProject.
                ProjectRepository.loadProject(
                    (result.data as Project).id,
                    {
                        if (it != null) {
                            // Saved before the success screen opens; finish() then removes this
                            // form from the back stack.
                            ProjectRepository.save(it)
                            startActivity<CreateProjectSuccessActivity>("project_id_tag" to it.id)
                            finish()
                        } else {
                            alert(R.string.failed_create_project).show()
                        }
                    }
                )
            } else {
                // The activity stays open with the entered title, so the user can press create
                // again.
                alert(R.string.failed_create_project).show()
            }
        }
    }
}
