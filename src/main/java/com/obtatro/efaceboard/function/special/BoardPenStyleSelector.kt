/*
 * Builds a popup of colour swatches followed by width swatches each time show is called,
 * remembering the last colour and width across popups. A tap on a swatch combines it with the
 * remembered other half, sends both to the whiteboard as a normal pen, sets the shared status's
 * tool type to 0 and closes the popup.
 */
package com.obtatro.efaceboard.function.special

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.obtatro.efaceboard.architecture.bean.ChatStatus
import com.obtatro.sdk.whiteboard.WhiteBoardAPI
import com.obtatro.sdk.whiteboard.value.PenType

/**
 * The pen's colours and widths, offered in a popup beside the tool bar's pen; a pick sets the pen
 * and takes it up.
 */
class BoardPenStyleSelector(private val parent: ViewGroup) {
    companion object {
        private val COLORS = arrayOf("#ff000000", "#ffe53935", "#ff1e88e5")
        private val SIZES = floatArrayOf(2f, 6f)
    }

    var state: ChatStatus? = null

    private var color = COLORS[0]
    private var size = SIZES[0]

    /** Shows the choices on the side of the anchor that the gravity names, in a row or a column. */
    fun show(anchor: View, gravity: Int, horizontal: Boolean) {
        val context = parent.context
        // Each swatch is 40 dp wide; at density 2 that is 80 px.
        val side = (40 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context)
        content.orientation = if (horizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        for (choice in COLORS) {
            content.addView(View(context).apply {
                setBackgroundColor(Color.parseColor(choice))
                setOnClickListener { pick(choice, size, popup) }
            }, LinearLayout.LayoutParams(side, side))
        }
        for (choice in SIZES) {
            // A width swatch is side * width / 8 tall, so at 80 px side widths 2 and 6 give 20 and
            // 60 px, and a tap keeps the current colour.
            content.addView(View(context).apply {
                setBackgroundColor(Color.GRAY)
                setOnClickListener { pick(color, choice, popup) }
            }, LinearLayout.LayoutParams(side, (choice * side / 8).toInt()))
        }
        // Measured first so the TOP case knows the popup's height: shifting by it plus the
        // anchor's height puts the popup above the anchor.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        when (gravity) {
            Gravity.TOP -> popup.showAsDropDown(anchor, 0, -anchor.height - content.measuredHeight)
            Gravity.END -> popup.showAsDropDown(anchor, anchor.width, -anchor.height)
            else -> popup.showAsDropDown(anchor)
        }
    }

    private fun pick(color: String, size: Float, popup: PopupWindow) {
        this.color = color
        this.size = size
        WhiteBoardAPI.updatePenStyle(PenType.PEN_TYPE_NORMAL, color, size)
        state?.toolType = 0
        popup.dismiss()
    }
}
