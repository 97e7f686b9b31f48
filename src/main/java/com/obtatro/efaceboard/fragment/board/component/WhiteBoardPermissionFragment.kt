/*
 * Shows the whiteboard permission controls for one meeting topic: a button to apply to speak, a
 * button to request speaking, and a switch that sends a permission change. The activity-scoped
 * MeetingViewModel feeds meeting state into the binding and sets permissionGranted, which gates
 * the switch handler. initView wires the binding listener and builds the prompt popup. It also
 * registers a whiteboard change listener under listenerKey(), and onDestroy removes it with the
 * same key. The popup appears after a switch request made while checked, and it is dismissed when
 * the view is destroyed.
 */
package com.obtatro.efaceboard.fragment.board.component

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.architecture.binding.MeetingState
import com.obtatro.efaceboard.architecture.model.MeetingViewModel
import com.obtatro.efaceboard.repository.TopicRepository
import com.obtatro.efaceboard.databinding.FragmentWhiteBoardPermissionBinding
import com.obtatro.efaceboard.fragment.base.BaseFragment
import com.obtatro.efaceboard.function.listener.PermissionListener
import com.obtatro.efaceboard.request.meeting.ApplySpeakRequest
import com.obtatro.efaceboard.request.meeting.SpeakPermissionRequest
import com.obtatro.efaceboard.request.meeting.SwitchPermissionRequest
import com.obtatro.efaceboard.util.DeviceUtil
import com.obtatro.sdk.whiteboard.WhiteBoardAPI
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener
import com.obtatro.sdk.whiteboard.model.WidgetInfo
import org.base.android.library.network.model.result.ApiResult
import org.base.android.library.network.work.ResponseCallback
import org.base.android.library.network.model.ApiModel
import org.jetbrains.anko.alert
import org.jetbrains.anko.cancelButton
import org.jetbrains.anko.okButton

class WhiteBoardPermissionFragment : BaseFragment(), PermissionListener {

    /**
     * Evaluated on first use in initView; context!! throws if the fragment is not attached by
     * then.
     */
    private val isPad by lazy { DeviceUtil.isPad(context!!) }

    /**
     * Resolves the topic once from the activity intent extra "topic_id_tag" and the repository,
     * and throws if either yields null.
     */
    private val topic by lazy {
        val topicId: String = activity!!.intent.getStringExtra("topic_id_tag")
        TopicRepository.getTopic(topicId)!!
    }

    /**
     * Lazy because contentView only exists after BaseFragment inflates layoutId.
     */
    private val binding by lazy { FragmentWhiteBoardPermissionBinding.bind(contentView) }

    override val layoutId = R.layout.fragment_white_board_permission

    private var popupWindow: PopupWindow? = null

    private var contentText: TextView? = null

    /**
     * Stays false until the first non-null state arrives, so switch changes made before then send
     * nothing.
     */
    private var permissionGranted = false

    override fun initData(savedInstanceState: Bundle?) {
        ViewModelProviders.of(this.activity!!).get(MeetingViewModel::class.java).whiteBoardModel.observe(this, object : Observer<MeetingState> {
            override fun onChanged(t: MeetingState?) {
                t?.let {
                    // Only the first non-null state is bound to the layout; later states update
                    // just permissionGranted.
                    if (binding.meeting == null) {
                        binding.meeting = it
                    }
                    // Mirrors whether the current rights include right 8, re-evaluated on every
                    // emitted state.
                    this@WhiteBoardPermissionFragment.permissionGranted = it.rights.hasRight(8)
                }
            }
        })
    }

    override fun onApplyClicked(view: View) {
        // The apply request is sent only if the user confirms; cancel does nothing.
        activity!!.alert(R.string.prompt_apply_speak) {
            okButton {
                ApplySpeakRequest().run {
                    val topicId = arrayOf(topic.id)
                    val request = setResultListener(true, object : ResponseCallback<ApiModel<*, *>> {
                        @SuppressLint("ShowToast")
                        override fun onResult(model: ApiModel<*, *>) {
                            // The result is read as ApiResult to get its success flag, which picks
                            // the applying prompt or the failure message.
                            model as ApiResult<*, *>
                            Toast.makeText(activity, if (model.success) R.string.prompt_applying else R.string.failed_apply, Toast.LENGTH_SHORT).show()
                        }
                    })
                    // A single attempt with no retries, sending the topic id as the only argument.
                    request.retryCount = 0
                    request.execute(*topicId)
                }
            }
            cancelButton { }
            show()
        }
    }

    override fun onSwitchChanged(view: CompoundButton, checked: Boolean) {
        // Returns without sending a request when the right is missing; the switch itself keeps its
        // new state.
        if (!permissionGranted) return
        listenerKey()
        val message = "onSwitchPermissionChange checked:$checked , meeting:${binding.meeting?.connected}"
        SwitchPermissionRequest().run {
            // The topic id followed by 1 for checked or 0 for unchecked.
            val params = arrayOf<Any>(topic.id, if (checked) 1 else 0)
            val request = setResultListener(true, object : ResponseCallback<ApiModel<*, *>> {
                override fun onResult(model: ApiModel<*, *>) {
                    // The result model is not inspected, so the prompt appears after any result
                    // when the switch was turned on.
                    if (checked) {
                        val location = IntArray(2)
                        view.getLocationOnScreen(location)
                        contentText?.text = (getText(R.string.prompt_meeting_permission))
                        // Places the popup two switch widths right of the switch's left edge at
                        // its top. For example, x=100 and width 40 give x=180.
                        popupWindow?.showAtLocation(view, Gravity.NO_GRAVITY, (location[0] + view.width * 2), location[1])
                    }
                }
            })
            request.retryCount = 0
            request.execute(*params)
        }
    }

    @SuppressLint("InflateParams")
    override fun initView(savedInstanceState: Bundle?) {
        binding.setListener(this)

        // Uses the fragment root only for layout params, without attaching. This local name hides
        // the fragment's contentView within initView.
        val contentView = layoutInflater.inflate(R.layout.popup_window_prompt, contentView as ViewGroup, false)
        contentView.findViewById<ImageView>(R.id.popup_exit).setOnClickListener(PopupDismissListener())

        contentText = contentView.findViewById(R.id.popup_content)
        // The popup is focusable, and a background drawable is set alongside outside-touchable so
        // taps outside can dismiss it.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.isTouchable = true
        popupWindow?.isOutsideTouchable = true
        popupWindow?.setBackgroundDrawable(ColorDrawable())

        // Must use the same key that onDestroy passes to removeOnWhiteBoardChangeListener.
        WhiteBoardAPI.addOnWhiteBoardChangeListener(listenerKey(), WhiteBoardChangeListener())

        // Only on pads with a screen ratio strictly between 1.3 and 1.5 (for example 4:3, about
        // 1.333), the separate label is hidden and its name moves onto the switch text.
        if (isPad) {
            if (DeviceUtil.getScreenRatio() < 1.5) {
                if (DeviceUtil.getScreenRatio() > 1.3) {
                    binding.permissionLabel.visibility = View.GONE
                    binding.permissionSwitch.text = getText(R.string.name_permission)
                }
            }
        }

    }

    override fun onRequestSpeakClicked(view: View) {
        // Fire-and-forget: no result listener is set, so success or failure is not shown.
        SpeakPermissionRequest().execute(topic.id)
    }

    override fun onDestroy() {
        // Unregisters before the superclass teardown so the whiteboard no longer calls back into
        // this fragment.
        WhiteBoardAPI.removeOnWhiteBoardChangeListener(listenerKey())
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the popup so it does not outlive the view it was anchored to.
        popupWindow?.dismiss()
    }

    private inner class PopupDismissListener : View.OnClickListener {
        override fun onClick(v: View) {
            popupWindow?.dismiss()
        }
    }

    /**
     * Represents a listener object for change of white board status.
     */
    private inner class WhiteBoardChangeListener : OnWhiteBoardChangeListener {
        /**
         * Triggered when the component enter the single view mode.
         *
         * @param info The info about widget which enter the single view mode
         */
        override fun onEnterSingleViewMode(info: WidgetInfo) {
            // Hides the whole fragment root, not just the controls, while a widget is in single
            // view mode.
            contentView.visibility = View.GONE
        }

        /**
         * Triggered when the component leave the single view mode.
         */
        override fun onLeaveSingleViewMode() {
            contentView.visibility = View.VISIBLE
        }
    }
}
