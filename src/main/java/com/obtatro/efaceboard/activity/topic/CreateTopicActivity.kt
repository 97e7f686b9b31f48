/*
 * Collects a new task's title, optional end day, executors, one director, a color and a sign flag,
 * then sends them through TaskCreator. initView wires every view and listener and loads the
 * current account's contact as the default director. Both contact pickers fetch the project's
 * members and departments, store them and a completion callback on the application object under
 * tag keys, then start SelectContactActivity. submitTask checks the title, shows a non-cancelable
 * progress dialog while the request runs, and on success saves the topic, routes through
 * onTaskCreated and closes the screen.
 */
package com.obtatro.efaceboard.activity.topic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.activity.common.BaseActivity
import com.obtatro.efaceboard.activity.common.SelectContactActivity
import com.obtatro.efaceboard.adapter.ColorAdapter
import com.obtatro.efaceboard.adapter.ExecutorAdapter
import com.obtatro.efaceboard.fragment.dialog.DatePickerFragment
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.function.navigation.ActivityLauncher
import com.obtatro.efaceboard.holder.ExecutorViewHolder
import com.obtatro.efaceboard.model.Contact
import com.obtatro.efaceboard.model.Department
import com.obtatro.efaceboard.model.Topic
import com.obtatro.efaceboard.repository.ContactRepository
import com.obtatro.efaceboard.repository.DepartmentRepository
import com.obtatro.efaceboard.repository.ProjectRepository
import com.obtatro.efaceboard.repository.TopicRepository
import com.obtatro.efaceboard.request.task.TaskCreator
import com.obtatro.efaceboard.util.DateFormatter
import com.obtatro.efaceboard.util.attribute
import com.obtatro.efaceboard.util.put
import com.obtatro.efaceboard.util.BroadcastHelper
import com.obtatro.efaceboard.util.setColors
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import java.util.Calendar
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.base.android.library.data.adapter.OnItemClickListener
import org.base.android.library.ui.KeyboardUtils
import org.base.android.library.ui.ToolbarHelper
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.internals.AnkoInternals

class CreateTopicActivity : BaseActivity() {
    internal val color_recyclerView by lazy { findViewById<RecyclerView>(R.id.color_recyclerView) }
    internal val create_button by lazy { findViewById<Button>(R.id.create_button) }
    internal val directors_linearLayout by lazy { findViewById<View>(R.id.directors_linearLayout) }
    internal val directors_textView by lazy { findViewById<TextView>(R.id.directors_textView) }
    internal val end_time_layout by lazy { findViewById<View>(R.id.end_time_layout) }
    internal val end_time_textView by lazy { findViewById<TextView>(R.id.end_time_textView) }
    internal val executor_list by lazy { findViewById<RecyclerView>(R.id.executor_list) }
    internal val ll_high by lazy { findViewById<View>(R.id.ll_high) }
    internal val switchCompat by lazy { findViewById<SwitchCompat>(R.id.switchCompat) }
    internal val title_editText by lazy { findViewById<EditText>(R.id.title_editText) }
    internal val title_textInputLayout by lazy { findViewById<TextInputLayout>(R.id.title_textInputLayout) }
    internal val tv_high by lazy { findViewById<TextView>(R.id.tv_high) }

    /**
     * Read once from the launching intent; it is 0 when the extra is absent, and that value is
     * then passed to fetchProject and to the create request.
     */
    private val projectId: Long by lazy {
        intent.getLongExtra("project_id_tag", 0)
    }

    /**
     * Holds the position of the selected item in colorAdapter, not an executor; it starts at 0, so
     * the first color is sent unless the user picks another.
     */
    private var executorIndex: Int = 0
    /**
     * 0 means no end time; otherwise the epoch millis of 23:59:00 on the day chosen in the date
     * picker.
     */
    private var endTime = 0L
    private val colorAdapter = ColorAdapter()
    private val executorAdapter = ExecutorAdapter(isPerson = true)
    /**
     * Director list, filled first with the account's own contact and replaced by pickDirector's
     * callback with exactly one contact.
     */
    private val selectedContacts = ArrayList<Contact>()

    override val layoutId = R.layout.activity_create_topic

    override fun initView(savedInstanceState: Bundle?) {
        ToolbarHelper.initToolbar(this, R.string.title_create_topic, false, true)

        title_editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Only clears the error set by submitTask; it never sets one, so an empty field
                // shows no error until the user submits.
                if (s.toString().isNotBlank()) title_textInputLayout.isErrorEnabled = false
            }

            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
            }

        })

        //一周后的23:59
        val calendar = Calendar.getInstance().apply {
            add(Calendar.DATE, 7)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 0)
        }
        end_time_textView.text = getString(R.string.name_task_time_Indefinite)
        val datePickerFragment = DatePickerFragment().apply {
            onDateSet = { _, year, monthOfYear, dayOfMonth, _, _ ->
                // 月份从0开始，0表示一月
                endTime =
                        if (year != 0 && dayOfMonth != 0) {
                            // Year, month, day, hour, minute and second are all overwritten here,
                            // so the deadline always falls at 23:59:00 of the picked day.
                            calendar.set(year, monthOfYear, dayOfMonth, 23, 59, 0)
                            calendar.timeInMillis
                        } else 0
                end_time_textView.text =
                        if (endTime.toInt() == 0) getString(R.string.name_task_time_Indefinite) else DateFormatter.format(
                            endTime
                        )
            }
        }
        // The Bundle is kept in a variable so each click can add current_date to the same
        // arguments before the fragment is shown again.
        val datePickerFragmentArguments = Bundle().apply {
            putLong("min_date", System.currentTimeMillis())
        }
        datePickerFragment.arguments = datePickerFragmentArguments
        end_time_layout.setOnClickListener {
            // The picker opens on the chosen deadline, or on the current time when endTime is 0.
            datePickerFragmentArguments.putLong(
                "current_date",
                if (endTime.toInt() == 0) System.currentTimeMillis() else endTime
            )
            // The same fragment instance is shown on every click, so its onDateSet handler and
            // arguments persist between openings.
            datePickerFragment.show(supportFragmentManager, activityKey)
        }

        //执行人
        executor_list.adapter = executorAdapter
        // If no contact is returned, selectedContacts stays empty and the director label keeps its
        // layout text.
        ContactRepository.loadContact(UserSession.account()) {
            it?.let {
                selectedContacts.add(it)
                directors_textView.text = selectedContacts[0].name
            }
        }

        // 初始化颜色
        color_recyclerView.adapter = colorAdapter
        setColors(colorAdapter, application.attribute("system_colors_tag"))
        // Both the old and new positions are notified so the previous item is redrawn unselected
        // and the new one selected; executorIndex is updated afterward because it still holds the
        // old position during the first notify.
        colorAdapter.setOnItemSelected { holder, _ ->
            val position = (holder as ExecutorViewHolder).position()
            colorAdapter.selectedPosition = position
            colorAdapter.notifyItemChanged(executorIndex)
            colorAdapter.notifyItemChanged(position)
            executorIndex = position
        }


        // 初始化 Executor List
        BroadcastHelper.addIcon(executorAdapter.actionList, resources.getDrawable(R.drawable.ic_rect_add))
        // Any click in the action list, which holds the add icon, opens the executor picker.
        executorAdapter.actionList.onItemClickListener = OnItemClickListener<RecyclerView.ViewHolder, Any> { _, _, _ ->
            pickContacts(executorAdapter)
        }

        //设置负责人
        directors_linearLayout.setOnClickListener {
            pickDirector()
        }

        //添加任务
        create_button.setOnClickListener { submitTask() }
        //高级选项
        tv_high.setOnClickListener { toggleHighOptions() }
    }

    private fun onTaskCreated(it: Topic) {
        // When the caller asked for a result, the topic id is returned with RESULT_OK instead of
        // opening the topic; submitTask finishes the activity in both cases.
        if (intent.getBooleanExtra("use_start_activity_for_result_tag", false)) {
            setResult(RESULT_OK, Intent().putExtra("topic_id_tag", it.id))
            return
        }
        ActivityLauncher.pickTopic(this, it.id)
    }

    private fun pickContacts(adapter: ExecutorAdapter) {
        // Fetches the project, then zips its members and departments into one pair; results are
        // observed on the main thread because the callback starts an activity and later changes
        // adapter data.
        ProjectRepository
            .fetchProject(projectId)
            .flatMap {
                Observables.zip(
                    ContactRepository.getContacts(it.memberIds),
                    DepartmentRepository.getDepartments(it.departmentIds)
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (cs, ds) ->
                application.run {
                    put("incoming_contact_tag", cs)
                    put("incoming_department_tag", ds)
                    // The current executors are handed over as the preselected contacts.
                    put("selected_contact_tag", executorAdapter.contactList.list)
                    put("selected_call_back_tag", object : SelectContactActivity.OnSelectedFinishListener {
                        override fun onSelectedFinish(
                            context: Context,
                            contactList: MutableList<Contact>,
                            departmentList: MutableList<Department>,
                            call: (b: Boolean) -> Unit
                        ) {
                            // The adapter's list is replaced, not appended to, so removing a
                            // contact in the picker removes it here too; call(true) then reports
                            // completion to the picker.
                            adapter.contactList.clear()
                            adapter.contactList.addAll(contactList)
                            call(true)
                        }
                    })
                }
                // Passed as extras to SelectContactActivity; pickDirector sends the same keys and
                // differs only in the flag_mode_tag value.
                val options = arrayOf(
                    "flag_mode_tag" to 8448,
                    "selected_data_cancelable_tag" to true,
                    "has_my_tag" to true
                )
                AnkoInternals.internalStartActivity(this, SelectContactActivity::class.java, options)
            }
    }

    /**
     * Same fetch and hand-off as pickContacts, but preselects selectedContacts and keeps a single
     * director from the result.
     */
    private fun pickDirector() {
        ProjectRepository
            .fetchProject(projectId)
            .flatMap {
                Observables.zip(
                    ContactRepository.getContacts(it.memberIds),
                    DepartmentRepository.getDepartments(it.departmentIds)
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (cs, ds) ->
                application.run {
                    put("incoming_contact_tag", cs)
                    put("incoming_department_tag", ds)
                    put("selected_contact_tag", selectedContacts)
                    put("selected_call_back_tag", object : SelectContactActivity.OnSelectedFinishListener {
                        override fun onSelectedFinish(
                            context: Context,
                            contactList: MutableList<Contact>,
                            departmentList: MutableList<Department>,
                            call: (b: Boolean) -> Unit
                        ) {
                            selectedContacts.clear()
                            // Only the first chosen contact is kept, so the request always carries
                            // at most one director id.
                            selectedContacts.add(contactList[0])
                            directors_textView.text = selectedContacts[0].name
                            call(true)
                        }
                    })
                }
                val options = arrayOf(
                    "flag_mode_tag" to 8450,
                    "selected_data_cancelable_tag" to true,
                    "has_my_tag" to true
                )
                AnkoInternals.internalStartActivity(this, SelectContactActivity::class.java, options)
            }
    }

    private fun submitTask() {
        // The title is trimmed before both the blank check and the request, so a title of only
        // spaces is rejected and surrounding spaces are never sent.
        val taskTitle = title_editText.text.toString().trim()
        if (taskTitle.isBlank()) {
            title_textInputLayout.error = getString(R.string.error_task_name_not_null)
            return
        }

        KeyboardUtils.hideKeyboard(this)
        val progressDialog = indeterminateProgressDialog(R.string.prompt_creating_task) {
            setCancelable(false)
        }

        // The color is the adapter item at the selected position, cast to a nullable Int.
        val colorId = if (executorIndex >= 0) colorAdapter.getItem(executorIndex) as Int? else -1

        // The sign switch is sent as an integer, 1 when checked and 0 otherwise.
        val isSign = if (switchCompat.isChecked) 1 else 0

        // The dialog is dismissed first in both outcomes; on failure an alert is shown and the
        // screen stays open with its input kept, so the user can submit again.
        TaskCreator().setResultListener(true) {
            progressDialog.dismiss()

            if (it.success) {
                TopicRepository.save(it.data)
                onTaskCreated(it.data)
                finish()
            } else alert(R.string.failed_create_task).show()
        }.run {
            retryCount = 0
            // Executor ids come from executorAdapter and director ids from selectedContacts; an
            // endTime of 0 is sent for a task with no deadline.
            execute(
                projectId,
                taskTitle,
                executorAdapter.contactList.list.map { it.id },
                colorId,
                endTime,
                selectedContacts.map { it.id },
                isSign
            )
        }
    }

    private fun toggleHighOptions() {
        // Shows or hides the advanced options section on each tap.
        ll_high.visibility = if (ll_high.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

}
