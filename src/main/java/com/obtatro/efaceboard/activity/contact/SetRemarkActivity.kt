/*
 * Lets the user edit the remark name of one contact and send it to the server. The contact is
 * looked up lazily by the id in the intent, and its name becomes the screen title. Tapping save
 * reads the trimmed text, shows a progress dialog and runs UpdateRemarkRequest. SetRemarkCallback
 * then closes the dialog. On success it writes the remark onto the contact, saves it and returns
 * RESULT_OK; on failure it shows an alert and keeps the screen open.
 */
package com.obtatro.efaceboard.activity.contact

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.view.Menu
import android.view.MenuItem
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.activity.common.BaseActivity
import com.obtatro.efaceboard.repository.ContactRepository
import com.obtatro.efaceboard.request.contact.UpdateRemarkRequest
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog
import org.base.android.library.network.model.ApiModel
import org.base.android.library.network.model.result.ApiResult
import org.base.android.library.network.work.ResponseCallback
import org.base.android.library.ui.ToolbarHelper

class SetRemarkActivity : BaseActivity() {

    /**
     * Holds the activity, the progress dialog and the submitted remark, so the success path can
     * update the contact and close the screen.
     */
    internal class SetRemarkCallback<DataModel : ApiModel<Any, Any>>
    (private val isRetryEnabled: Boolean, private val retryCount: Int, private val args: Array<String>,
     private val activity: SetRemarkActivity, private val dialog: ProgressDialog, private val remark: String) : ResponseCallback<DataModel> {

        override fun onResult(it: DataModel) {
            // The result must be an ApiResult; any other type throws ClassCastException here.
            it as ApiResult<String, Unit>

            // The dialog is dismissed before the branch, so it closes on both success and failure.
            this.dialog.dismiss()
            if (it.success) {
                // An empty remark clears the stored one
                this.activity.contact!!.remarkName = if (this.remark.isEmpty()) null else this.remark
                // The contact is fetched again from ContactRepository.contacts by its id, and that
                // entry is the one saved.
                val key = this.activity.contact!!.id
                ContactRepository.save(ContactRepository.contacts[key])
                // Only the success path sets a result, so the caller sees RESULT_OK only when the
                // update went through.
                this.activity.setResult(android.app.Activity.RESULT_OK)
                this.activity.finish()
            } else
                this.activity.alert(R.string.failed_update).show()
        }
    }

    override val layoutId = R.layout.activity_set_remark_name

    /**
     * The value is null when the "contact_id_tag" extra matches no contact; every later use checks
     * for this or follows such a check.
     */
    private val contact by lazy { ContactRepository.findById(this.intent.getStringExtra("contact_id_tag")) }

    override fun initView(args: Bundle?) {
        ToolbarHelper.initToolbar(this@SetRemarkActivity, R.string.name_set_remark_name, false, true)

        this.title = this@SetRemarkActivity.contact?.name
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_only_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_only_save_action) {
            // Without a contact, save just closes the screen and sends no request.
            if (this.contact == null)
                this.finish()
            else {
                // Trimming turns "  Bob " into "Bob", and whitespace-only input into "", which
                // clears the remark.
                val remark = this.findViewById<AppCompatEditText>(R.id.remark_name_editText).text.toString().trim()
                val prompt = this.indeterminateProgressDialog(R.string.prompt_updating)
                val task = UpdateRemarkRequest().setResultListener(true, SetRemarkCallback(true, 0, arrayOf(this.contact!!.id, remark),
                        this@SetRemarkActivity,
                        prompt, remark))
                task.retryCount = 0
                task.execute(this.contact!!.id, remark)
            }
        }
        // Every item, save included, is also passed to the superclass.
        return super.onOptionsItemSelected(item)
    }
}
