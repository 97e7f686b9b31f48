/*
 * Base screen for a meeting whiteboard that wires its page, full-screen and delete buttons to
 * WhiteBoardAPI and updates the page counter, title and action buttons from whiteboard change
 * events. initView registers a broadcast receiver for magnifier and kick-out actions and a
 * whiteboard listener under listenerKey(); onDestroy removes that listener with the same key. The
 * listener and receiver write pageCount, currentPageNumber, inSingleView and magnifierOpen, then
 * call the subclass hooks updatePageControls and onMagnifierChanged. The view properties are lazy
 * and use the fragment view on first access, so they must not be read before the view exists.
 */
package com.obtatro.efaceboard.fragment.board.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver
import com.obtatro.efaceboard.repository.TopicRepository
import com.obtatro.efaceboard.fragment.base.BaseFragment
import com.obtatro.efaceboard.fragment.board.component.WhiteBoardActionFragment
import com.obtatro.efaceboard.model.Topic
import com.obtatro.efaceboard.util.BroadcastHelper
import com.obtatro.efaceboard.util.TextUtil
import com.obtatro.sdk.whiteboard.WhiteBoardAPI
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener
import com.obtatro.sdk.whiteboard.model.WidgetInfo
import com.obtatro.sdk.whiteboard.view.WhiteBoardView
import org.base.android.library.ui.KeyboardUtils
import org.jetbrains.anko.alert
import org.jetbrains.anko.cancelButton
import org.jetbrains.anko.okButton

/**
 * 会议白板页面的基类
 */
@Suppress("PropertyName")
abstract class MeetingCoreBaseFragment : BaseFragment() {
    companion object {
        /**
         * Shows the kicked-out toast and finishes the host activity inside runOnUiThread;
         * activity!! throws if the fragment is already detached.
         */
        private fun kickOut(fragment: MeetingCoreBaseFragment) {
            fragment.activity!!.runOnUiThread {
                Toast.makeText(
                    fragment.activity, R.string.prompt_kicked_out_meeting,
                    Toast.LENGTH_SHORT
                ).show()
                fragment.activity!!.finish()
            }
        }

        /**
         * Each way of dismissing the delete dialog calls this, so deleteDialog is null whenever no
         * dialog is open.
         */
        private fun clearDeleteDialog(fragment: MeetingCoreBaseFragment) {
            fragment.deleteDialog = null
        }

        /**
         * Asks for confirmation before deleting; only the OK button calls
         * WhiteBoardAPI.deleteCurrentWidget, while OK, cancel and onCancelled all clear the stored
         * dialog.
         */
        private fun showDeleteDialog(fragment: MeetingCoreBaseFragment) {
            fragment.deleteDialog = fragment.activity!!.alert {
                title = fragment.getString(R.string.prompt_delete_file)
                okButton {
                    WhiteBoardAPI.deleteCurrentWidget()
                    clearDeleteDialog(fragment)
                }
                cancelButton {
                    clearDeleteDialog(fragment)
                }
                onCancelled {
                    clearDeleteDialog(fragment)
                }
            }.show()
        }

        /**
         * Throws if the view has not been created, so every lazy view lookup below depends on
         * being first read after the view exists.
         */
        private fun getFragmentView(fragment: MeetingCoreBaseFragment): View {
            return fragment.view!!
        }

        /**
         * Longest widget title passed to TextUtil.ellipsize in single-view mode.
         */
        private const val TITLE_MAX_LENGTH = 12
    }

    /**************************************************************************
     * properties & variable & field
     *************************************************************************/
    protected val topic: Topic by lazy { TopicRepository.getTopic(activity!!.intent.getStringExtra("topic_id_tag"))!! }
    private val actionFragment by lazy {
        childFragmentManager.findFragmentById(R.id.action_fragment) as WhiteBoardActionFragment
    }

    // 白板可操作区域
    protected val whiteBoardMain by lazy { getFragmentView(this).findViewById<View>(R.id.white_board_main) }

    // 白板辅助区域
    protected val whiteBoardAssist: WhiteBoardView? by lazy { getFragmentView(this).findViewById<WhiteBoardView>(R.id.white_board_assist) }

    // 白板辅助区域容器
    protected val whiteBoardAssistLayout by lazy { getFragmentView(this).findViewById<LinearLayout>(R.id.white_board_assist_layout) }

    // 页码文本
    protected val pageWidgetText by lazy { getFragmentView(this).findViewById<TextView>(R.id.page_widget_text) }

    // 翻页控件
    protected val pageWidgetLayout by lazy { getFragmentView(this).findViewById<LinearLayout>(R.id.page_widget_layout) }

    // 上一页
    private val pageWidgetPrevious by lazy { getFragmentView(this).findViewById<View>(R.id.page_widget_previous) }

    // 下一页
    private val pageWidgetNext by lazy { getFragmentView(this).findViewById<View>(R.id.page_widget_next) }

    // 退出全屏
    protected val actionWidgetExit by lazy { getFragmentView(this).findViewById<View>(R.id.action_widget_exit) }

    // 删除
    protected val actionWidgetDelete by lazy { getFragmentView(this).findViewById<View>(R.id.action_widget_delete) }

    // 标题
    protected val widgetTitle by lazy { getFragmentView(this).findViewById<TextView>(R.id.widget_title) }

    /**
     * Holds the open delete confirmation and is reset to null by clearDeleteDialog.
     */
    private var deleteDialog: DialogInterface? = null
    /**
     * Set from onWidgetNumberChange and from flippable widgets in onEnterSingleViewMode, and shown
     * as "current/all".
     */
    var pageCount = 0
    var currentPageNumber = 0
    /**
     * True from onEnterSingleViewMode until onLeaveSingleViewMode.
     */
    protected var inSingleView = false
    /**
     * Written only by ChangeReceiver, before onMagnifierChanged runs.
     */
    var magnifierOpen = false

    /**************************************************************************
     * override methods
     *************************************************************************/
    override fun initView(savedInstanceState: Bundle?) {
        // The receiver is handed the fragment's lifecycle together with the context.
        ChangeReceiver().registerWith(context!!, lifecycle)
        // Shows the current fields, which read "0/0" on a new fragment.
        pageWidgetText.text = "" + currentPageNumber + "/" + pageCount
        pageWidgetPrevious.setOnClickListener {
            // 上一页
            WhiteBoardAPI.boardCommand(10)
        }
        pageWidgetNext.setOnClickListener {
            // 下一页
            WhiteBoardAPI.boardCommand(9)
        }
        actionWidgetExit.setOnClickListener {
            // 退出全屏状态
            WhiteBoardAPI.leaveFullScreen()
        }
        actionWidgetDelete.setOnClickListener { showDeleteDialog(this) }
        // listenerKey() must return the same key here and in onDestroy, or the listener is not
        // removed.
        WhiteBoardAPI.addOnWhiteBoardChangeListener(listenerKey(), object : OnWhiteBoardChangeListener {
            override fun onEnterMagnifyMode() {
                // The event is rebroadcast, and this fragment's own ChangeReceiver then sets
                // magnifierOpen and calls onMagnifierChanged(true).
                BroadcastHelper.send("open_magnifier")
            }

            // isUpToDate is ignored; current 3 of 10 pages shows "3/10".
            override fun onWidgetNumberChange(currentNumber: Int, allNumber: Int, isUpToDate: Boolean) {
                pageCount = allNumber
                currentPageNumber = currentNumber
                pageWidgetText?.text = "" + currentNumber + "/" + allNumber
            }

            override fun onPageNumberChanged(current: Int, all: Int) {}
            // Only the exit button is always shown here; each other control depends on the widget
            // info, and updatePageControls runs last so the subclass sees the new page fields.
            override fun onEnterSingleViewMode(info: WidgetInfo) {
                inSingleView = true
                // An empty name leaves the title's earlier text and visibility as they were.
                if (info.name.isNotEmpty()) {
                    widgetTitle.text = TextUtil.ellipsize(info.name, TITLE_MAX_LENGTH)
                    widgetTitle.visibility = View.VISIBLE
                }
                // 可翻页时更新页数
                if (info.isFlip) {
                    pageCount = info.pageCount
                    currentPageNumber = info.currentPageNumber
                    pageWidgetText?.text = "" + currentPageNumber + "/" + pageCount
                    pageWidgetText.visibility = View.VISIBLE
                    pageWidgetLayout.visibility = View.VISIBLE
                }
                // The delete button is shown only for widgets that list actions.
                if (info.actions.isNotEmpty()) {
                    actionWidgetDelete.visibility = View.VISIBLE
                } else {
                    actionWidgetDelete.visibility = View.GONE
                }
                actionWidgetExit.visibility = View.VISIBLE
                updatePageControls()
            }

            // The title becomes INVISIBLE and keeps its space, while the buttons and page widget
            // become GONE.
            override fun onLeaveSingleViewMode() {
                inSingleView = false
                widgetTitle.visibility = View.INVISIBLE
                actionWidgetDelete.visibility = View.GONE
                actionWidgetExit.visibility = View.GONE
                hidePageWidget()
            }
        })
        // whiteBoardAssist is nullable because the layout may lack that view, so both calls are
        // skipped when it is absent.
        whiteBoardAssist?.setZOrderOnTop(true)
        whiteBoardAssist?.setZOrderMediaOverlay(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same key as the registration in initView.
        WhiteBoardAPI.removeOnWhiteBoardChangeListener(listenerKey())
    }

    /**************************************************************************
     * public methods
     *************************************************************************/
    fun fitWhiteBoardSize(layoutWidth: Int, layoutHeight: Int) {
        // Scales the main whiteboard to the canvas aspect ratio inside the given layout. Canvas
        // 1600x900 (ratio 1.78) in a 1000x800 layout takes the first branch, giving 1000x562; a
        // 4:3 canvas in a 1000x500 layout takes the second, giving 666x500.
        val viewWidth: Int
        val viewHeight: Int //view的宽度和高度
        val canvasWidth = WhiteBoardAPI.getCanvasWidth()
        val canvasHeight = WhiteBoardAPI.getCanvasHeight()
        val wb_Ratio = canvasWidth.toFloat() / canvasHeight.toFloat()
        val view_Ratio = layoutWidth.toFloat() / layoutHeight.toFloat()
        // A canvas relatively wider than the layout fills the width; otherwise it fills the
        // height. Integer truncation can make the result up to one pixel smaller.
        if (wb_Ratio >= view_Ratio) {
            viewWidth = layoutWidth
            viewHeight = (viewWidth.toFloat() / wb_Ratio).toInt()
        } else {
            viewHeight = layoutHeight
            viewWidth = (viewHeight.toFloat() * wb_Ratio).toInt()
        }
        val params = whiteBoardMain.layoutParams
        params.width = viewWidth
        params.height = viewHeight
        // Setting layoutParams again requests a new layout so the changed size takes effect.
        whiteBoardMain.layoutParams = params
    }

    /**
     * Called when single-view mode ends; subclasses may override it to hide more.
     */
    open fun hidePageWidget() {
        pageWidgetText.visibility = View.GONE
        pageWidgetLayout.visibility = View.GONE
    }

    /**
     * Called at the end of onEnterSingleViewMode after the page fields are set.
     */
    abstract fun updatePageControls()

    /**
     * Called by ChangeReceiver after magnifierOpen has already been updated.
     */
    abstract fun onMagnifierChanged(isOpen: Boolean)

    /**************************************************************************
     * listeners
     *************************************************************************/
    private inner class ChangeReceiver : LifecycleBroadcastReceiver() {
        // Covers the three actions that onReceive handles.
        override fun createIntentFilter(intentFilter: IntentFilter) {
            with(BroadcastHelper) {
                addAction(intentFilter, "open_magnifier")
                addAction(intentFilter, "close_magnifier")
                addAction(intentFilter, "forced_to_kick_out")
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast with no action is ignored.
            when (intent.action ?: return) {
                "open_magnifier" -> {
                    magnifierOpen = true
                    // The keyboard is hidden before the subclass reacts to the magnifier opening.
                    KeyboardUtils.hideKeyboard(activity)
                    onMagnifierChanged(true)
                }
                "close_magnifier" -> {
                    magnifierOpen = false
                    onMagnifierChanged(false)
                }
                "forced_to_kick_out" -> {
                    // Ends the meeting screen by finishing the activity.
                    kickOut(this@MeetingCoreBaseFragment)
                }
            }
        }
    }
}
