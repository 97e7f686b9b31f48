package com.obtatro.efaceboard.activity.common

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.adapter.DepartmentContactAdapter
import com.obtatro.efaceboard.adapter.ExecutorAdapter
import com.obtatro.efaceboard.model.InviteCode
import com.obtatro.efaceboard.util.BroadcastHelper
import org.base.android.library.data.adapter.OnItemClickListener
import org.base.android.library.ui.ToolbarHelper

/**
 * Base of the screens shown once something was created: its name, invite code, members (with an
 * add action) and departments, and what may be done next.
 */
abstract class BaseCreateSuccessActivity : BaseActivity() {
    override val layoutId = R.layout.activity_create_success

    @JvmField
    val contactAdapter = ExecutorAdapter()

    @JvmField
    protected val departmentAdapter = DepartmentContactAdapter()

    /**
     * Starts null; nothing here sets it.
     */
    @JvmField
    var inviteCode: InviteCode? = null

    /** A key unique to this screen, under which it registers its listeners. */
    fun getListenerKey(): String = activityKey

    /** Runs first, once the layout is in place. */
    protected open fun onActivityCreate(savedInstanceState: Bundle?) {}

    /** Shows what was created. */
    abstract fun initView()

    /**
     * Called for any click in the contact list's action row, which holds the add icon.
     */
    abstract fun onAddMemberClick()

    /** Loads the members and departments. */
    abstract fun loadData()

    override fun initView(savedInstanceState: Bundle?) {
        ToolbarHelper.initToolbar(this, R.string.title_create_success, false, true)
        findViewById<RecyclerView>(R.id.contact_recyclerView).adapter = contactAdapter
        BroadcastHelper.addIcon(contactAdapter.actionList, resources.getDrawable(R.drawable.ic_rect_add))
        // The holder, item and position are ignored.
        contactAdapter.actionList.onItemClickListener = OnItemClickListener<RecyclerView.ViewHolder, Any> { _, _, _ -> onAddMemberClick() }
        findViewById<RecyclerView>(R.id.department_recyclerView).adapter = departmentAdapter
        // Runs after both adapters are attached, so a subclass may use them; the abstract initView
        // follows it.
        onActivityCreate(savedInstanceState)
        initView()
    }

    /**
     * Loading starts only after initView, because BaseActivity calls initData after initView.
     */
    override fun initData(savedInstanceState: Bundle?) = loadData()
}
