/*
 * Sets item offsets so that a GridLayoutManager list gets gaps between its cells. Each item's
 * column comes from its adapter position modulo the span count. Inner left and right edges each
 * get half of space, and outer edges get none. Every row after the first gets space on top. The
 * paint is built once, from the init block.
 */
package com.quavidex.desheng.main.adapter

import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * GridLayoutManager 分割线
 */
class RecycleGridDivider(private val space: Int, private val color: Int) :
    RecyclerView.ItemDecoration() {

    init {
        initPaint()
    }


    private lateinit var mPaint: Paint

    private fun initPaint() {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.color = color
        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = space.toFloat()
    }


    /**
     * 设置偏移
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // The cast throws if the RecyclerView uses any other layout manager.
        val manager = parent.layoutManager as GridLayoutManager
        val count = parent.childCount
        val column = manager.spanCount


        // Integer division: with space 5, t is 2, so two neighbours leave a 4px gap.
        val t = space / 2
        val pos = parent.getChildAdapterPosition(view)

            // Positions below spanCount form the first row and get no top offset. For example,
            // with span 3 and space 10, pos 0 gives (0,0,5,0), pos 1 gives (5,0,5,0) and pos 4
            // gives (5,10,5,0).
            if (pos < column) {
                if (pos % column == 0) {
                    outRect.set(0, 0, t, 0)
                } else if (pos % column == column - 1) {
                    outRect.set(t, 0, 0, 0)
                } else {
                    outRect.set(t, 0, t, 0)
                }
            } else {
                if (pos % column == 0) {
                    outRect.set(0, space, t, 0)
                } else if (pos % column == column - 1) {
                    outRect.set(t, space, 0, 0)
                } else {
                    outRect.set(t, space, t, 0)
                }
            }

    }
}
