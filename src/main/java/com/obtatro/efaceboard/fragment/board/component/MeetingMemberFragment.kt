/*
 * Shows the members of the current meeting in a list and runs member actions (kick, presenter
 * changes, state toggle, adding contacts) from a popup. Each meeting state from the activity's
 * MeetingViewModel goes to bindMeetingState, which rebuilds the adapter lists and the popup
 * binding. Member clicks open the popup, whose binding calls back into the MemberActionListener
 * overrides here, and each override sends a request and reports the result in a toast.
 * WhiteBoardListener and MemberPropertyCallback carry whiteboard events and member property
 * changes back to this fragment. Both are registered during setup and removed in onDestroy.
 */
package com.obtatro.efaceboard.fragment.board.component

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.res.Configuration
import android.databinding.Observable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast

import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.activity.common.SelectContactActivity
import com.obtatro.efaceboard.activity.meeting.SelectMeetingContactActivity
import com.obtatro.efaceboard.adapter.MemberAdapter
import com.obtatro.efaceboard.architecture.binding.MeetingMember
import com.obtatro.efaceboard.architecture.binding.MeetingState
import com.obtatro.efaceboard.architecture.model.MeetingViewModel
import com.obtatro.efaceboard.databinding.PopupWindowMeetingMemberInfoBinding
import com.obtatro.efaceboard.fragment.base.BaseFragment
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.function.member.MemberActionListener
import com.obtatro.efaceboard.model.Contact
import com.obtatro.efaceboard.model.Department
import com.obtatro.efaceboard.repository.ContactRepository
import com.obtatro.efaceboard.repository.TopicRepository
import com.obtatro.efaceboard.request.meeting.MemberPermissionRequest
import com.obtatro.efaceboard.request.meeting.SetPresenterRequest
import com.obtatro.efaceboard.request.meeting.ToggleMemberStateRequest
import com.obtatro.efaceboard.request.member.AddMembersRequest
import com.obtatro.efaceboard.request.member.KickMemberRequest
import com.obtatro.efaceboard.util.DeviceUtil
import com.obtatro.efaceboard.util.broadcast
import com.obtatro.efaceboard.util.put
import com.obtatro.sdk.whiteboard.WhiteBoardAPI
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener
import com.obtatro.sdk.whiteboard.model.WidgetInfo

import org.jetbrains.anko.noButton
import org.jetbrains.anko.support.v4.alert
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.yesButton

class MeetingMemberFragment : BaseFragment(), MemberActionListener {

    private fun showMemberPopup(member: MeetingMember) {
        // The member is bound before the popup is shown, so the popup never opens with the
        // previous member's data.
        memberBinding.info = member
        memberPopupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0)
    }

    private fun openContactSelector() {
        // Returns until initData has received a state, so the selector is never started without a
        // meeting.
        val state = meetingState ?: return
        // The contacts already in the list and the callback are handed over through the
        // application object under fixed keys, because the selector activity is started without a
        // direct reference to this fragment.
        activity!!.application.put("selected_contact_tag", memberAdapter.memberList.list.map {
            it.contact
        })
        activity!!.application.put("selected_call_back_tag", ContactSelectCallback(this))

        startActivity<SelectMeetingContactActivity>(
                "meeting_tag" to state,
                "flag_mode_tag" to 8192,
                "has_my_tag" to false,
                "selected_data_cancelable_tag" to false
        )
    }

    private fun bindMeetingState(state: MeetingState) {
        // Each state is bound to the popup, so it offers the actions of the rights now held.
        memberBinding.meeting = state
        for (member in state.members) {
            // The callback is removed before it may be added, so a member object carried over from
            // the previous state holds at most one registration. It also drops the callback when
            // right 8 was lost or the member went offline.
            member.removeOnPropertyChangedCallback(memberCallback)
            if (state.rights.hasRight(8) && member.online) {
                member.addOnPropertyChangedCallback(memberCallback)
            }
        }

        memberAdapter.initialized = true
        memberAdapter.memberList.clear()
        memberAdapter.actionList.clear()
        if (state.rights.hasRight(8)) {
            // entry that opens the contact selector
            memberAdapter.actionList.broadcast(R.drawable.ic_account_plus_grey_600_24dp)
        }
        // Hosts are placed first, and sortedWith keeps the original order among the other members.
        memberAdapter.memberList.broadcast(state.members.sortedWith(MemberOrderComparator()))
        memberAdapter.notifyDataSetChanged()
    }

    override val layoutId = R.layout.fragment_meeting_member

    private val isPad by lazy {
        // Needs an attached context on first use, which initView provides.
        DeviceUtil.isPad(context!!)
    }

    private val memberAdapter = MemberAdapter()

    private val topic by lazy {
        val topicId = activity!!.intent.getStringExtra("topic_id_tag")
        // Fails with a null pointer error if the intent's topic id does not resolve to a topic;
        // the first access comes from a member action or the contact callback.
        TopicRepository.getTopic(topicId)!!
    }

    private var meetingState: MeetingState? = null

    private val memberPopupWindow by lazy {
        PopupWindow(context)
    }

    private val memberBinding by lazy {
        // contentView is passed only for layout parameters; false keeps the inflated view detached
        // so the popup can own it.
        PopupWindowMeetingMemberInfoBinding.bind(LayoutInflater.from(context).inflate(R.layout.popup_window_meeting_member_info, contentView as ViewGroup, false))
    }

    override fun kickMember(member: MeetingMember) {
        alert(R.string.prompt_kick_out_member) {
            yesButton {
                // A single-element list is sent, so one member is removed per confirmation.
                val args = arrayOf<Any>(topic.id, listOf(member.contact.id))
                val request = KickMemberRequest().setResultListener(true) {
                    memberPopupWindow.dismiss()
                    val prompt = if (it.success) getString(R.string.success_operation) else getString(R.string.failed_kick_out_member)
                    Toast.makeText(activity, prompt, Toast.LENGTH_SHORT).show()
                }
                request.retryCount = 0
                request.execute(*args)
            }
            noButton { }
            show()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rv = contentView as RecyclerView
        // Horizontal on a pad whose screen ratio lies strictly between 1.3 and 1.5 (1.33 gives
        // horizontal, 1.6 gives vertical), horizontal on a phone in portrait, and vertical
        // otherwise.
        val lm = when {
            isPad && DeviceUtil.getScreenRatio() < 1.5 && DeviceUtil.getScreenRatio() > 1.3 -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            !isPad && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            else -> LinearLayoutManager(context)
        }
        rv.layoutManager = lm
        rv.adapter = memberAdapter
        memberAdapter.actionList.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                openContactSelector()
            }
        }
        memberAdapter.memberList.setOnItemClickListener { _, dataSource, _ ->
            showMemberPopup(dataSource)
        }
        memberPopupWindow.contentView = memberBinding.root
        memberPopupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        memberPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        memberPopupWindow.isTouchable = true
        memberPopupWindow.isOutsideTouchable = true
        // A background drawable is set together with isOutsideTouchable so that touches outside
        // the popup can dismiss it.
        memberPopupWindow.setBackgroundDrawable(ColorDrawable())
        // Routes the popup's buttons to the kick, presenter and state methods of this fragment.
        memberBinding.listener = this

        // Registered under listenerKey(); onDestroy removes it with the same key.
        WhiteBoardAPI.addOnWhiteBoardChangeListener(listenerKey(), WhiteBoardListener(this))
    }

    class ContactSelectCallback(private val fragment: MeetingMemberFragment) : SelectContactActivity.OnSelectedFinishListener {
        override fun onSelectedFinish(context: Context, contactList: MutableList<Contact>, departmentList: MutableList<Department>, call: (Boolean) -> Unit) {
            // The request is started and call(true) runs at once, without waiting for the result.
            // Departments are not sent.
            AddMembersRequest().execute(fragment.topic.id, contactList.map { it.id })
            call(true)
        }

    }

    override fun setMemberRole(member: MeetingMember, isSetPresenter: Boolean) {
        val uid = member.contact.id
        // The current user, holding right 4 and asked to drop it, gets only a property refresh and
        // no request.
        if (uid == UserSession.account() && member.rights.hasRight(4) && !isSetPresenter) {
            // 47 is the data binding property id refreshed here
            member.notifyPropertyChanged(47)
            return
        }

        // Example: a member without right 4 with isSetPresenter true sends that member's id. A
        // member with right 4 and isSetPresenter false sends the current account. Any other
        // combination leaves nothing to change and returns.
        val presenterId = when {
            !member.rights.hasRight(4) && isSetPresenter -> member.contact.id
            member.rights.hasRight(4) && !isSetPresenter -> UserSession.account()
            else -> null
        } ?: return
        val args = arrayOf(topic.id, presenterId)
        val request = SetPresenterRequest().setResultListener(true) {
            val prompt = if (it.success) getString(R.string.success_operation) else getString(R.string.failed_network)
            Toast.makeText(activity, prompt, Toast.LENGTH_SHORT).show()
        }
        request.retryCount = 0
        request.execute(*args)
    }

    class WhiteBoardListener(private val fragment: MeetingMemberFragment) : OnWhiteBoardChangeListener {

        override fun onUserJoin(id: String, sessionId: String) {
            // The contact loads asynchronously, so the activity is checked again before the toast.
            ContactRepository.loadContact(id) {
                if (it != null && fragment.activity?.isFinishing == false && fragment.activity?.isDestroyed == false) {
                    val prompt = fragment.getString(R.string.prompt_user_join_meeting).format(it.name)
                    Toast.makeText(fragment.activity, prompt, Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onUserLeave(id: String, sessionId: String) {
            ContactRepository.loadContact(id) {
                if (it != null && fragment.activity?.isFinishing == false && fragment.activity?.isDestroyed == false) {
                    val prompt = fragment.getString(R.string.prompt_user_leave_meeting).format(it.name)
                    Toast.makeText(fragment.activity, prompt, Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onEnterSingleViewMode(info: WidgetInfo) {
            // The list is hidden while the whiteboard shows a single widget, and shown again on
            // leaving that mode.
            fragment.contentView.visibility = View.GONE
        }

        override fun onLeaveSingleViewMode() {
            fragment.contentView.visibility = View.VISIBLE
        }

    }

    override fun grantPresenter(member: MeetingMember) {
        val args = arrayOf<Any>(topic.id, member.applyId, 1)
        val request = MemberPermissionRequest().setResultListener(true) {
            // isApplying is cleared whether the request succeeds or fails, which ends the pending
            // application in the UI.
            member.isApplying = false
            memberPopupWindow.dismiss()
            val prompt = if (it.success) getString(R.string.success_operation) else getString(R.string.failed_network)
            Toast.makeText(activity, prompt, Toast.LENGTH_SHORT).show()
        }
        request.retryCount = 0
        request.execute(*args)
    }

    override fun revokePresenter(member: MeetingMember) {
        // Same as grantPresenter except for the final argument, 2 instead of 1.
        val args = arrayOf<Any>(topic.id, member.applyId, 2)
        val request = MemberPermissionRequest().setResultListener(true) {
            member.isApplying = false
            memberPopupWindow.dismiss()
            val prompt = if (it.success) getString(R.string.success_operation) else getString(R.string.failed_network)
            Toast.makeText(activity, prompt, Toast.LENGTH_SHORT).show()
        }
        request.retryCount = 0
        request.execute(*args)
    }

    override fun toggleMemberState(member: MeetingMember) {
        val args = arrayOf(topic.id, member.contact.id)
        val request = ToggleMemberStateRequest().setResultListener(true) {
            memberPopupWindow.dismiss()
            val prompt = if (it.success) getString(R.string.success_operation) else getString(R.string.failed_network)
            Toast.makeText(activity, prompt, Toast.LENGTH_SHORT).show()
        }
        request.retryCount = 0
        request.execute(*args)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The view model is scoped to the activity, so the state is shared with the activity's
        // other users of MeetingViewModel. Null values are ignored.
        ViewModelProviders.of(activity!!).get(MeetingViewModel::class.java).whiteBoardModel.observe(this, Observer {
            if (it != null) {
                meetingState = it
                bindMeetingState(it)
            }
        })
    }

    private inner class MemberPropertyCallback : Observable.OnPropertyChangedCallback() {

        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            // Changes from other Observable types, or any arriving after detachment, are dropped.
            if (sender !is MeetingMember || isDetached) {
                return
            }

            // The change may arrive off the main thread, and the activity is checked again once on
            // it before the popup is touched.
            activity!!.runOnUiThread {
                if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
                    return@runOnUiThread
                }
                // 53 is the data binding property id watched here
                when (propertyId) {
                    53 -> {
                        // Only a member who is applying opens the popup.
                        if (sender.isApplying) {
                            showMemberPopup(sender)
                        }
                    }
                }
            }
        }
    }

    /**
     * One shared instance lets bindMeetingState and onDestroy remove exactly the callback that was
     * added.
     */
    private val memberCallback = MemberPropertyCallback()

    override fun onDestroy() {
        WhiteBoardAPI.removeOnWhiteBoardChangeListener(listenerKey())
        // Only members still in the adapter list are unregistered.
        for (member in memberAdapter.memberList.list) {
            member.removeOnPropertyChangedCallback(memberCallback)
        }
        super.onDestroy()
    }

    class MemberOrderComparator : Comparator<MeetingMember> {

        override fun compare(m0: MeetingMember, m1: MeetingMember): Int {
            // The arguments are swapped so true sorts before false. Example: compare(host, guest)
            // gives compareValues(false, true) = -1, so the host comes first.
            return compareValues(m1.isHost, m0.isHost)
        }

    }
}
