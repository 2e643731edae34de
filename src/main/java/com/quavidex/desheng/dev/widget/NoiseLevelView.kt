/*
 * Draws a six-stop selector labelled 0 to 5 and lets a tap pick one stop as level. The stops sit
 * in one row 28dp from the top, spread evenly between margins of firstCenterDp on each side, and
 * their number labels are centered in a band above them. onTouchEvent maps a finished tap to a
 * stop whose 10dp box contains it and asks for a redraw. onDraw then renders everything from level
 * alone: stops below it and the segments leading up to it use the blue color, the selected stop is
 * a larger ring, and the rest use the unselected colors.
 */
package com.quavidex.desheng.dev.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.quavidex.desheng.R
import kotlin.math.abs

@SuppressLint("NewApi", "AppCompatCustomView")
class NoiseLevelView : View {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Selected stop index, 0 to 5; with -1 no stop is selected, so every stop draws small in the
     * unselected color.
     */
    var level = -1
    val textPaint = Paint()
    val circlePaint = Paint()
    val linePaint = Paint()
    val firstCenterDp = 32

    /**
     * circlePaint's stroke width is reset for each circle in onDraw, so the value set here only
     * holds until the first draw.
     */
    init {
        textPaint.textSize = dp2Px(12f).toFloat()
        textPaint.color = resources.getColor(R.color.primary_text_color, null)
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = dp2Px(2f).toFloat()
        linePaint.strokeWidth = dp2Px(3f).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val firstCenter = dp2Px(firstCenterDp.toFloat())
        // Gap between stop centers; e.g. density 2 and width 1000px give firstCenter 64px and a
        // gap of (1000 - 128) / 5 = 174.4px, so the stops lie at 64, 238.4 and so on up to 936.
        val spaceOfCenter = (width - firstCenter * 2) / 5f
        // Baseline that vertically centers the digits in a 16.5dp band at the top, since the font
        // metrics top is negative and bottom is positive.
        var textToCenter =
            dp2Px(16.5f).toFloat() / 2 - (textPaint.fontMetrics.bottom + textPaint.fontMetrics.top) / 2
        for (i in 0..5) {
            val textWidth = textPaint.measureText(i.toString())
            canvas?.drawText(
                i.toString(), firstCenter + i * spaceOfCenter - textWidth / 2, textToCenter, textPaint
            )
        }
        val centerHeight = dp2Px(28f).toFloat()
        // Segment i joins stop i to stop i+1, so i = 5 draws nothing. Segment ends are pulled back
        // 3dp next to a small circle and 7.5dp next to the selected ring, matching the circle
        // radii so the lines stop at their edges.
        for (i in 0..5) {
            if (i < level && (i + 1) < level) {
                linePaint.color = resources.getColor(R.color.main_color_blue, null)
                canvas?.drawLine(
                    firstCenter + i * spaceOfCenter + dp2Px(3f),
                    centerHeight,
                    firstCenter + (i + 1) * spaceOfCenter - dp2Px(3f),
                    centerHeight,
                    linePaint
                )
            } else if (i < level && (i + 1) == level) {
                // Last segment before the selected stop, e.g. i = 2 when level is 3, so its end
                // stops short of the big ring.
                linePaint.color = resources.getColor(R.color.main_color_blue, null)
                canvas?.drawLine(
                    firstCenter + i * spaceOfCenter + dp2Px(3f),
                    centerHeight,
                    firstCenter + (i + 1) * spaceOfCenter - dp2Px(7.5f),
                    centerHeight,
                    linePaint
                )
            } else if (i == level && (i + 1) < 6) {
                // First segment after the selected stop, so it starts outside that stop's ring.
                linePaint.color = resources.getColor(R.color.noise_level_unselect, null)
                canvas?.drawLine(
                    firstCenter + i * spaceOfCenter + dp2Px(7.5f),
                    centerHeight,
                    firstCenter + (i + 1) * spaceOfCenter - dp2Px(3f),
                    centerHeight,
                    linePaint
                )
            } else if (i > level && (i + 1) < 6) {
                linePaint.color = resources.getColor(R.color.noise_level_unselect, null)
                canvas?.drawLine(
                    firstCenter + i * spaceOfCenter + dp2Px(3f),
                    centerHeight,
                    firstCenter + (i + 1) * spaceOfCenter - dp2Px(3f),
                    centerHeight,
                    linePaint
                )
            }
        }
        for (i in 0..5) {
            // Stroke width is set on every branch because the shared paint keeps whatever the
            // previous circle used.
            if (i < level) {
                circlePaint.strokeWidth = dp2Px(1.5f).toFloat()
                circlePaint.color = resources.getColor(R.color.main_color_blue, null)
                canvas?.drawCircle(firstCenter + i * spaceOfCenter, centerHeight, dp2Px(3f).toFloat(), circlePaint)
            } else if (i == level) {
                circlePaint.strokeWidth = dp2Px(2f).toFloat()
                circlePaint.color = resources.getColor(R.color.main_color_blue, null)
                canvas?.drawCircle(firstCenter + i * spaceOfCenter, centerHeight, dp2Px(7.5f).toFloat(), circlePaint)
            } else {
                circlePaint.strokeWidth = dp2Px(1.5f).toFloat()
                circlePaint.color = resources.getColor(R.color.code_count_down, null)
                canvas?.drawCircle(firstCenter + i * spaceOfCenter, centerHeight, dp2Px(3f).toFloat(), circlePaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Selection happens on release only; returning true for every event keeps the view
        // receiving the gesture through to ACTION_UP.
        if (event?.action == MotionEvent.ACTION_UP) {
            val centerHeight = dp2Px(28f).toFloat()
            val firstCenter = dp2Px(firstCenterDp.toFloat())
            val spaceOfCenter = (width - firstCenter * 2) / 5f
            for (i in 0..5) {
                val width = firstCenter + i * spaceOfCenter - event.x
                val height = centerHeight - event.y
                // A tap hits a stop when it is within 10dp of its center on both axes; if the
                // boxes overlap on a narrow view, the loop keeps the highest matching index.
                if (abs(width)<= dp2Px(10f) && abs(height)<= dp2Px(10f)) {
                    level = i
                    postInvalidate()
                }
            }
        }
        return true
    }

    private fun dp2Px(dp: Float): Int {
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 7.5dp at density 2.75
        // is 20.625 + 0.5, giving 21px.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

}
