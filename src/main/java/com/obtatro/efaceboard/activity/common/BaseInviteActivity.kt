package com.obtatro.efaceboard.activity.common

import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.obtatro.efaceboard.R
import org.base.android.library.ui.KeyboardUtils
import org.base.android.library.ui.ToolbarHelper

/**
 * Base of the screens that add people to something: invite a mobile number, show the invite code,
 * search contacts and pick contacts, each row where the screen offers it.
 */
abstract class BaseInviteActivity : BaseActivity() {
    override val layoutId = R.layout.activity_invite

    /** Sends an invite to the mobile number. */
    protected abstract fun inviteByMobile(mobile: String)

    /** Takes a mobile number that was entered, with the name to show for it; by default invites it. */
    protected open fun submitContact(name: String, mobile: String) = inviteByMobile(mobile)

    /** Shows the invite code. */
    protected open fun loadInviteCode() {}

    /** Opens the search for contacts to add. */
    protected open fun openSearchContact() {}

    /** Opens the contact picker. */
    protected open fun selectContacts() {}

    /** Shares the invite as a WeChat mini program card. */
    protected open fun shareMiniProgram() {}

    /** The rows: each way of adding people shows unless the screen turns it off; the share only where turned on. */
    protected open fun isInviteEnabled() = true

    protected open fun isQrEnabled() = true

    protected open fun isSearchEnabled() = true

    protected open fun isSelectEnabled() = true

    protected open fun isShareEnabled() = false

    /** The tag of the screen's dialogs. */
    protected fun getTitleTag(): String = activityKey

    override fun initView(savedInstanceState: Bundle?) {
        ToolbarHelper.initToolbar(this, R.string.title_add_member, false, true)
        // Set after initToolbar, so a title_tag extra in the intent replaces the default title;
        // without it the default stays.
        intent.getStringExtra("title_tag")?.let { title = it }
        findViewById<View>(R.id.invite_mobile_layout).visibility = if (isInviteEnabled()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.invite_code_layout).visibility = if (isQrEnabled()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.search_contact_layout).visibility = if (isSearchEnabled()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.select_contact_layout).visibility = if (isSelectEnabled()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.share_layout).visibility = if (isShareEnabled()) View.VISIBLE else View.GONE
        // Listeners are set even on hidden rows; a GONE row is not drawn and gets no clicks.
        findViewById<View>(R.id.share_layout).setOnClickListener { shareMiniProgram() }
        findViewById<View>(R.id.invite_code_layout).setOnClickListener { loadInviteCode() }
        findViewById<View>(R.id.search_contact_layout).setOnClickListener { openSearchContact() }
        findViewById<View>(R.id.select_contact_layout).setOnClickListener { selectContacts() }
        findViewById<Button>(R.id.invite_button).setOnClickListener {
            val mobile = findViewById<EditText>(R.id.invite_mobile_editText).text.toString().trim()
            val mobileLayout = findViewById<TextInputLayout>(R.id.invite_mobile_textInputLayout)
            // Empty input and short input show different errors in the mobile field; only accepted
            // input clears it.
            when {
                mobile.isEmpty() -> mobileLayout.error = getString(R.string.error_mobile_null)
                // Only length is checked after trimming: 11 or more characters pass, e.g.
                // "12345678901", whatever they are.
                mobile.length < 11 -> mobileLayout.error = getString(R.string.error_mobile)
                else -> {
                    // Clears the error left by an earlier rejected attempt.
                    mobileLayout.isErrorEnabled = false
                    KeyboardUtils.hideKeyboard(this)
                    // No name is entered here, so the number also serves as the name.
                    submitContact(mobile, mobile)
                }
            }
        }
    }
}
