/*
 * Decorates a RecyclerView's rows in two passes that must agree: getItemOffsets reserves a band
 * above group-start rows and a gap below rows, then onDraw paints the title text into that band
 * and the divider drawable into that gap. Both passes consult the callback for each adapter
 * position and treat the showLast flag the same way. With no callback no bands appear; with no
 * divider drawable the gap still opens but stays empty.
 */
package com.obtatro.efaceboard.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Draws a divider between a list's rows and, above the first row of each group, a band with the
 * group's title, both as the callback tells.
 */
class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /** Tells where the groups start and their titles (the second of the pair is shown). */
    interface DividerCallback {
        fun isGroupStart(position: Int): Boolean

        fun getGroupTitle(position: Int): Pair<String?, String?>?
    }

    @JvmField
    var showLast = true

    @JvmField
    var divider: Drawable? = null

    @JvmField
    var callback: DividerCallback? = null

    private val density = context.resources.displayMetrics.density
    /**
     * At least one pixel: density 0.75 truncates to 0 and is raised to 1, while density 2.625
     * gives 2.
     */
    private val dividerHeight = Math.max(1, density.toInt())
    private val titleHeight = (32 * density).toInt()
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 14 * density
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = if (callback?.isGroupStart(position) == true && callback?.getGroupTitle(position) != null) titleHeight else 0
        outRect.bottom = if (!showLast && position == state.itemCount - 1) 0 else dividerHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val title = if (callback?.isGroupStart(position) == true) callback?.getGroupTitle(position)?.second else null
            if (title != null) {
                // The text baseline sits a third of the band above the row: at density 2 the band
                // is 64 px, so the baseline is about 21.3 px above the row's top and 32 px right
                // of its left edge.
                canvas.drawText(title, child.left + 16 * density, child.top - titleHeight / 3f, titlePaint)
            }
            if (showLast || position < state.itemCount - 1) {
                divider?.setBounds(child.left, child.bottom, child.right, child.bottom + dividerHeight)
                divider?.draw(canvas)
            }
        }
    }
}
