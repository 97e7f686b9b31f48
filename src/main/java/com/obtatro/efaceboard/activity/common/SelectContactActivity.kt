/*
 * Runs a screen for picking contacts and departments from a department tree, configured by an
 * integer flag split into mode, type, source and selectable nibbles plus several boolean extras
 * and lists handed over through the application's attribute store. loadSelection decides which
 * contacts and departments to show, either from the department at the top of selectedStack, from
 * the incoming lists, or from the repositories. It passes them to populateItems, which decorates
 * and sorts them into the adapter. Contact clicks and department selection changes update the two
 * selection maps, which in turn drive the OK button. Clicking a department pushes it onto
 * selectedStack and back pops it, so loadSelection must run again after every stack change.
 */
package com.obtatro.efaceboard.activity.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.databinding.Observable
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.adapter.SelectContactAdapter
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.function.third.PinyinIndexDataHelper
import com.obtatro.efaceboard.holder.OtherContactViewHolder
import com.obtatro.efaceboard.holder.SelectContactViewHolder
import com.obtatro.efaceboard.holder.SelectDepartmentViewHolder
import com.obtatro.efaceboard.model.Contact
import com.obtatro.efaceboard.model.ContactDecoration
import com.obtatro.efaceboard.model.Department
import com.obtatro.efaceboard.model.DepartmentDecoration
import com.obtatro.efaceboard.repository.ContactRepository
import com.obtatro.efaceboard.repository.DepartmentRepository
import com.obtatro.efaceboard.constant.SessionPrefs
import com.obtatro.efaceboard.util.MyApplication
import com.obtatro.efaceboard.util.broadcast
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import android.widget.TextView

import android.widget.Button
import org.base.android.library.data.adapter.OnItemClickListener
import org.base.android.library.ui.ToolbarHelper

open class SelectContactActivity : BaseActivity() {
    /**
     * View lookups are deferred until first use, so they resolve only after the layout from
     * layoutId has been set.
     */
    internal val empty_layout by lazy { findViewById<View>(R.id.empty_layout) }
    internal val indexBar by lazy { findViewById<IndexBar>(R.id.indexBar) }
    internal val ok_button by lazy { findViewById<Button>(R.id.ok_button) }
    internal val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    internal val sideBar_hint_textView by lazy { findViewById<TextView>(R.id.sideBar_hint_textView) }

    final override val layoutId = R.layout.activity_select_contact

    // tag for callback function when select finished
    private val callback: OnSelectedFinishListener? by lazy {
        // The listener is taken out of the application's attribute store on first access, so a
        // later screen does not find it; when it is absent, confirming simply finishes.
        application.let { if (it is MyApplication) it.removeAttribute("selected_call_back_tag") as? OnSelectedFinishListener else null }
    }

    // 模式 1 下部门和联系人都不可勾选
    private val adapter by lazy { SelectContactAdapter(
            currentMode != 0x01 && currentSelectable != 0x2000,
            currentMode != 0x01 && currentSelectable != 0x1000)
    }

    /**
     * Each of the four properties masks one nibble of the same extra; for example a flag of 0x1112
     * gives mode 0x02, type 0x10, source 0x100 and selectable 0x1000.
     */
    private val currentMode by lazy { intent.getIntExtra("flag_mode_tag", 0x00) and 0x0F }

    private val currentType by lazy { intent.getIntExtra("flag_mode_tag", 0x00) and 0xF0 }

    private val currentSrc by lazy { intent.getIntExtra("flag_mode_tag", 0x00) and 0xF00 }

    private val currentSelectable by lazy { intent.getIntExtra("flag_mode_tag", 0x00) and 0xF000 }

    private val canBeEmpty by lazy { intent.getBooleanExtra("can_be_empty_tag", false) }

    private val selectedCancelable by lazy { intent.getBooleanExtra("selected_data_cancelable_tag", false) }

    private val isContainMy by lazy { intent.getBooleanExtra("has_my_tag", false) }

    /**
     * These two incoming lists are used only when the source nibble is 0x100, and like the other
     * attribute lists they are removed from the store when first read.
     */
    private val incomingContact by lazy { application.let { if (it is MyApplication) it.removeAttribute("incoming_contact_tag") as? List<Contact> else null } }

    private val incomingDepartment by lazy { application.let { if (it is MyApplication) it.removeAttribute("incoming_department_tag") as? List<Department> else null } }

    /**
     * With selectedCancelable these preselected items are copied into the selection maps in
     * initData; without it they are shown ticked but disabled while populating.
     */
    private val hasSelectedContact by lazy { application.let { if (it is MyApplication) it.removeAttribute("selected_contact_tag") as? List<Contact> else null } }

    private val hasSelectedDepartment by lazy { application.let { if (it is MyApplication) it.removeAttribute("selected_department_tag") as? List<Department> else null } }

    /**
     * Contacts whose id appears in this list are dropped from every contact list shown.
     */
    private val hasHideContact by lazy { application.let { if (it is MyApplication) it.removeAttribute("hide_contact_tag") as? List<Contact> else null } }

    /**
     * This list is shared by reference with the SuspensionDecoration and the index bar, so it is
     * refilled in place rather than replaced.
     */
    private val departmentItems: MutableList<BaseIndexPinyinBean> = mutableListOf()

    /**
     * Selected contacts are keyed by id, so selecting the same contact twice keeps a single entry.
     */
    private val selectedContacts = hashMapOf<String, Contact>()

    private val selectedDepartments = hashMapOf<Long, Department>()

    /**
     * Holds the path of departments the user has entered; an empty stack means the root list is
     * shown.
     */
    private val selectedStack = mutableListOf<Department>()

    /**
     * Subclasses turn this on to show the extra "other contacts" row at the root and receive its
     * clicks.
     */
    open val isOtherContactsEnabled = false

    /**
     * Builds one decoration per contact, skipping the user's own account unless has_my_tag is set
     * and skipping hidden contacts. A tick is restored from selectedContacts, so selections
     * survive moving between departments.
     */
    private fun populateContacts(contacts: Collection<Contact>?) {
        val list = mutableListOf<ContactDecoration>()
        contacts?.forEach { contact ->
            if (!isContainMy && UserSession.account() == contact.id) return@forEach

            if (hasHideContact?.firstOrNull { it.id == contact.id } != null)
                return@forEach

            val contactDecoration = ContactDecoration(contact)
            if (selectedContacts.containsKey(contact.id)) {
                contactDecoration.selected.set(true)
            }

            if (!selectedCancelable) {
                hasSelectedContact?.firstOrNull { it.id == contactDecoration.contact.id }?.let {
                    contactDecoration.selected.set(true)
                    contactDecoration.enabled.set(false)
                }
            }

            list.add(contactDecoration)
        }
        // Sorting through the index bar's helper orders the list to match the letters the index
        // bar shows.
        indexBar.dataHelper.sortSourceDatas(list)
        adapter.contacts broadcast list
    }

    /**
     * All three adapter sections are cleared first, so each call fully replaces what the previous
     * department showed. The type nibble picks which sections are filled: 0x00 both, 0x20
     * departments only, 0x10 contacts only, and any other value leaves them empty.
     */
    private fun populateItems(contacts: Collection<Contact>?, items: List<Department>?) {
        adapter.visible = true
        adapter.contacts.clear()
        adapter.departments.clear()
        adapter.otherContacts.clear()
        // 按选择类型填充部门和联系人
        when (currentType) {
            0x00 -> {
                populateDepartments(items)
                populateContacts(contacts)
            }
            0x20 -> {
                populateDepartments(items)
            }
            0x10 -> {
                populateContacts(contacts)
            }
        }

        // The other-contacts entry exists only at the root; it is added once as a single item 0
        // and is removed whenever a department has been entered.
        if (isOtherContactsEnabled && selectedStack.isEmpty()) {
            if (adapter.otherContacts.size() == 0) {
                adapter.otherContacts broadcast 0
            }
        } else {
            adapter.otherContacts.clear()
        }
        adapter.syncCount()
    }

    /**
     * The ticks restored here are set before the property callback is attached, so restoring them
     * does not call onDepartmentSelectionChanged again.
     */
    private fun populateDepartments(items: List<Department>?) {
        val departmentItems = items?.map { department ->
            val contactItem = DepartmentDecoration(department)
            if (selectedDepartments.containsKey(contactItem.department.id)) {
                contactItem.selected.set(true)
            }

            if (!selectedCancelable) {
                hasSelectedDepartment?.firstOrNull { it.id == contactItem.department.id }?.let {
                    contactItem.selected.set(true)
                    contactItem.enabled.set(false)
                }
            }

            // Department ticks are tracked through this observable instead of a click handler,
            // because a click on a department row opens it.
            contactItem.selected.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    onDepartmentSelectionChanged(contactItem)
                }
            })

            contactItem
        }
        adapter.departments broadcast departmentItems
    }

    final override fun initView(savedInstanceState: Bundle?) {
        ToolbarHelper.initToolbar(this, R.string.title_select_contact, false, true)

        intent.getStringExtra("title_tag")?.let {
            title = it
        }

        recyclerView.itemAnimator = DefaultItemAnimator()

        val headerAdapter = SuspensionDecoration(this, departmentItems)
                .setColorTitleBg(resources.getColor(R.color.grey_200))

        recyclerView.addItemDecoration(headerAdapter)

        // The index bar scrolls the recycler's LinearLayoutManager and shows the pressed letter in
        // the hint text view.
        indexBar.setmPressedShowTextView(sideBar_hint_textView)
                .setNeedRealIndex(true)
                .setmLayoutManager(recyclerView.layoutManager as LinearLayoutManager)
                .setDataHelper(PinyinIndexDataHelper())

        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = refreshEmptyState()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = refreshEmptyState()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refreshEmptyState()

            // Rebuilds the shared index list from departments followed by contacts on each change
            // or insert, so the section headers and index letters follow the adapter contents.
            private fun refreshEmptyState() {
                indexBar.forceLayout()
                departmentItems.clear()
                departmentItems.addAll(adapter.departments.list)
                departmentItems.addAll(adapter.contacts.list)
                indexBar.setmSourceDatas(departmentItems).invalidate()

                empty_layout.visibility = when (adapter.itemCount) {
                    0 -> View.VISIBLE
                    else -> View.GONE
                }
            }
        })

        recyclerView.adapter = adapter
        adapter.departments.onItemClickListener = OnItemClickListener(::onDepartmentItemClick)
        adapter.contacts.onItemClickListener = OnItemClickListener(::onContactItemClick)

        if (isOtherContactsEnabled) {
            adapter.otherContacts.onItemClickListener = OnItemClickListener(::onOtherContactItemClick)
        }
    }

    /**
     * Loads the clicked department, pushes it onto the stack on the UI thread and reloads, so its
     * children replace the current list; a null result leaves the screen unchanged.
     */
    private fun onDepartmentItemClick(holder: SelectDepartmentViewHolder, adapter: DepartmentDecoration, position: Int) {
        // 进入该部门
        DepartmentRepository.loadDepartment(adapter.department.id) { department ->
            runOnUiThread {
                if (department != null) {
                    selectedStack.add(department)
                    loadSelection()
                }
            }
        }
    }

    open fun onOtherContactItemClick(holder: OtherContactViewHolder, adapter: Int, position: Int) {

    }

    /**
     * In mode 1 the OK button gets no listener and is never shown or hidden here. Otherwise it
     * starts visible only when an empty selection is allowed.
     */
    final override fun initData(savedInstanceState: Bundle?) {
        // 模式 1 不可选择, 不设置确认按钮
        if (currentMode != 0x01) {
            ok_button.setOnClickListener {
                onConfirmClick()
            }
            if (canBeEmpty) {
                showOkButton()
            } else {
                hideOkButton()
            }
        }

        // Preselected items go into the maps only when they may be unticked, so confirming returns
        // them unless the user removes them.
        if (selectedCancelable) {
            // 初始化拥有的人
            hasSelectedContact?.forEach {
                selectedContacts[it.id] = it
            }
            hasSelectedDepartment?.forEach {
                selectedDepartments[it.id] = it
            }
            updateConfirmButton()
        }
        // 初始化通讯录
        loadSelection()
    }

    /**
     * Back first climbs out of entered departments one level at a time and leaves the screen only
     * from the root.
     */
    override fun onBackPressed() {
        if (selectedStack.isNotEmpty()) {
            selectedStack.remove(selectedStack.last())
            loadSelection()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only mode 0x02 clears anything. It unticks the rows currently in the adapter and then
     * empties both maps, so one selection across contacts and departments replaces the previous
     * one.
     */
    private fun clearSelection() {
        when (currentMode) {
            // 模式 2 为单选, 选中新项前清除已选
            0x02 -> {
                selectedContacts.keys.forEach {
                    adapter.contacts.list.firstOrNull { _it -> _it.contact.id == it }?.selected?.set(false)
                }
                selectedContacts.clear()

                selectedDepartments.keys.forEach {
                    adapter.departments.list.firstOrNull { _it -> _it.department.id == it }?.selected?.set(false)
                }
                selectedDepartments.clear()
            }
        }
    }

    /**
     * Mode 1 and disabled (locked preselected) contacts ignore clicks.
     */
    private fun onContactItemClick(holder: SelectContactViewHolder, adapter: ContactDecoration, position: Int) {
        // 模式 1 不可选择, 不执行下面步骤
        if (currentMode == 0x01)
            return

        // 如果禁止选择, 不执行下面步骤
        if (!adapter.enabled.get()) {
            return
        }

        // The tick is flipped before clearSelection runs, and the contact is put into the map only
        // after clearing. In mode 2, with A selected, clicking B unticks A and leaves only B in
        // the map.
        adapter.selected.set(!adapter.selected.get())
        when (adapter.selected.get()) {
            true -> {
                clearSelection()
                selectedContacts[adapter.contact.id] = adapter.contact
            }
            false -> {
                selectedContacts.remove(adapter.contact.id)
            }
        }

        updateConfirmButton()
    }

    /**
     * The same clear-then-add order as for contacts applies, so in mode 2 a newly ticked
     * department replaces any earlier contact or department.
     */
    private fun onDepartmentSelectionChanged(adapter: DepartmentDecoration) {
        when (adapter.selected.get()) {
            true -> {
                clearSelection()
                selectedDepartments[adapter.department.id] = adapter.department
            }
            false -> {
                selectedDepartments.remove(adapter.department.id)
            }
        }

        updateConfirmButton()
    }

    /**
     * When an empty selection is allowed the button stays as initData left it; otherwise it hides
     * when both maps are empty and shows as soon as either holds an item.
     */
    private fun updateConfirmButton() {
        if (canBeEmpty) {
            return
        }

        when (!canBeEmpty && selectedContacts.isEmpty() && selectedDepartments.isEmpty()) {
            true -> hideOkButton()
            false -> showOkButton()
        }
    }

    /**
     * The listener receives new lists built from the map values and decides through its Boolean
     * callback whether the screen closes; false keeps it open.
     */
    private fun onConfirmClick() {
        if (callback != null) {
            callback?.onSelectedFinish(this@SelectContactActivity, selectedContacts.values.toMutableList(), selectedDepartments.values.toMutableList()) {
                if (it) {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    /**
     * An entered department always wins and shows its own contacts and sub-departments. Otherwise
     * the source nibble picks the incoming lists, or, for any other value, data loaded for the
     * current team.
     */
    private fun loadSelection() {
        selectedStack.lastOrNull()?.let {
            populateItems(it.contacts, it.departments)
            return
        }

        when (currentSrc) {
            // 使用传入的联系人和部门
            0x100 -> {
                populateItems(incomingContact, incomingDepartment)
            }
            else -> {
                UserSession.getCurrentTeamId().let { userId ->
                    val cachedUserId = SessionPrefs.savedUserId
                    // When no user id is saved, or it differs from the current team id, the team's
                    // department tree is loaded. The "other" department is appended after the
                    // team's sub-departments only if it has contacts, and the root's direct
                    // contacts fill the contact section.
                    if (cachedUserId == null || userId != cachedUserId) {
                        DepartmentRepository.loadDepartment(UserSession.getCurrentTeamId()) {
                            it?.let { dr ->
                                val departmentBundle = mutableListOf<Department>()
                                val emptyDepartmentBundle = dr.contacts
                                departmentBundle.addAll(dr.departments!!)

                                DepartmentRepository.loadOtherDepartment(this@SelectContactActivity) { it2 ->
                                    it2?.let { c ->
                                        // 有联系人时才将该部门加入部门列表
                                        if (c.contacts!!.isNotEmpty()) {
                                            departmentBundle.add(c)
                                        }

                                        populateItems(emptyDepartmentBundle, departmentBundle)
                                    }
                                }
                            }
                        }
                    } else {
                        // When the ids match, the cached contacts are shown with no departments.
                        populateItems(ContactRepository.cachedContacts().values, mutableListOf())
                    }
                }
            }
        }
    }

    /**
     * The button becomes visible as soon as the slide back to its resting position starts, so it
     * is seen moving in.
     */
    private fun showOkButton() {
        ok_button.animate().translationY(0F).setDuration(200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                ok_button.visibility = View.VISIBLE
            }
        }).start()
    }

    /**
     * The button slides down by its own height and is set to GONE only when the slide ends.
     */
    private fun hideOkButton() {
        ok_button.animate().translationY(ok_button.height.toFloat()).setDuration(200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                ok_button.visibility = View.GONE
            }
        }).start()
    }

    // 当选择完成后的回调方法
    interface OnSelectedFinishListener {
        /**
         * The implementation calls callback with true to close the selection screen, or with false
         * to keep it open, for example after failed validation.
         */
        fun onSelectedFinish(context: Context, contacts: MutableList<Contact>, department: MutableList<Department>, callback: (Boolean) -> Unit)
    }

    companion object

}
