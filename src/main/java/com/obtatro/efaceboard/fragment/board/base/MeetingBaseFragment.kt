/*
 * Base for meeting screens that reacts to the activity-scoped MeetingViewModel's whiteboard state.
 * On each state it starts the meeting timer once and either frees or blocks touches on the main
 * and assist boards. It also adds the job review child fragment on first creation and watches
 * phone state to close the screen when a call is answered. On destroy it removes its whiteboard
 * change listener.
 */
package com.obtatro.efaceboard.fragment.board.base

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.widget.Chronometer
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.architecture.binding.MeetingState
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver
import com.obtatro.efaceboard.architecture.model.MeetingViewModel
import com.obtatro.efaceboard.fragment.board.component.AudioCallFragment
import com.obtatro.efaceboard.fragment.board.component.JobReviewFragment
import com.obtatro.efaceboard.util.appendAction
import com.obtatro.sdk.whiteboard.WhiteBoardAPI

abstract class MeetingBaseFragment : MeetingCoreBaseFragment() {
    val jobReviewFragment: JobReviewFragment by lazy {
        JobReviewFragment()
    }


    private val audioCallFragment: AudioCallFragment by lazy {
        childFragmentManager.findFragmentById(
            R.id.meeting_audio_fragment
        ) as AudioCallFragment
    }

    private val memberFragment: AudioCallFragment by lazy {
        childFragmentManager.findFragmentById(
            R.id.meeting_member_fragment
        ) as AudioCallFragment
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Throws if the fragment is not attached to an activity when initData runs.
        val activity = activity!!

        // Scoping to the activity means every fragment of that activity gets the same
        // MeetingViewModel and sees the same state.
        val modelProvider = ViewModelProviders.of(activity)
        val model = modelProvider.get(MeetingViewModel::class.java)

        // Observe meeting state changes
        model.whiteBoardModel.observe(this, Observer {
            updateMeetingState(it)
        })

        // The job reviews' badge, added once; it stays with the fragment after a recreate.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.job_review_layout, jobReviewFragment).commit()
        }

        // Monitor phone status
        ChangeReceiver().register(context!!, lifecycle, true)
    }

    private var timerStarted = false

    /**
     * Null states are ignored. The flag is set even if no timer view exists, so the timer setup is
     * only tried on the first non-null state.
     */
    private fun updateMeetingState(state: MeetingState?) {
        if (state == null) return

        if (!timerStarted) {
            timerStarted = true
            val beginTime = state.startTime

            val timer = contentView.findViewById<Chronometer>(R.id.timer)

            if (timer != null) {
                // This turns the wall-clock start into an elapsedRealtime base. For example, if
                // the meeting began 90000 ms ago, the base is elapsedRealtime minus 90000 and the
                // chronometer shows 1:30.
                timer.base = SystemClock.elapsedRealtime() - System.currentTimeMillis() + beginTime
                timer.start()
            }
        }

        // When the meeting is inactive or rights hold right 4, the listeners are cleared so the
        // boards handle touches again. Nothing else is changed.
        if (!state.active || state.rights.hasRight(4)) {
            whiteBoardMain.setOnTouchListener(null)
            whiteBoardAssist?.setOnTouchListener(null)
            return
        }

        // Otherwise the magnifier and single-page view are closed before touches are blocked.
        if (magnifierOpen) {
            onMagnifierChanged(false)
        }

        if (inSingleView) {
            hidePageWidget()
            WhiteBoardAPI.leaveFullScreen()
        }
        // Consume all touches on both boards while the meeting is active
        whiteBoardMain.setOnTouchListener(ConsumeTouchListener)
        whiteBoardAssist?.setOnTouchListener(ConsumeTouchListenerSecondary)
    }


    /**
     * Returning true marks every touch as handled, so the board never processes it.
     */
    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
            return true
        }
    }

    private object ConsumeTouchListenerSecondary : View.OnTouchListener {
        override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * An inner class, so onReceive can reach the fragment's activity.
     */
    private inner class ChangeReceiver : LifecycleBroadcastReceiver() {
        override fun createIntentFilter(filter: IntentFilter) {
            filter.appendAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        }

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                TelephonyManager.ACTION_PHONE_STATE_CHANGED -> {
                    // This checks whether the state extra appears within EXTRA_STATE_OFFHOOK, the
                    // state reported once a call is in progress.
                    if (TelephonyManager.EXTRA_STATE_OFFHOOK.contains(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                        // Finish when a phone call goes off-hook
                        activity?.finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters from WhiteBoardAPI with the key from listenerKey() after the superclass
        // teardown.
        WhiteBoardAPI.removeOnWhiteBoardChangeListener(listenerKey())
    }
}
