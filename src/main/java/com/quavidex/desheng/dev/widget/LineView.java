/*
 * Draws a smooth curve through one point per band value. setData keeps a copy of the values and
 * the colour, then asks for a redraw. onDraw rebuilds the path from scratch each time, so the
 * drawing reflects the last data set.
 */
package com.quavidex.desheng.dev.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The EQ curve: one point per band gain (-12..12 dB) spread across the width, joined by a smooth
 * line in the given colour.
 */
public class LineView extends View {
    private static final int MAX_GAIN = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int[] mData = new int[0];

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setData(int[] data, int color) {
        // Because of the copy, later edits to the caller's array don't show until setData is
        // called again. Null data draws nothing.
        mData = data == null ? new int[0] : data.clone();
        mPaint.setColor(color);
        invalidate();
    }

    public void refreshColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.length == 0) {
            return;
        }
        float step = getWidth() / (float) mData.length;
        float half = getHeight() / 2f;
        mPath.reset();
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < mData.length; i++) {
            // Each band gets an equal slot, and its point sits in the slot's centre: width 300
            // with 3 bands gives x = 50, 150 and 250.
            float x = step * i + step / 2;
            // Gain is clamped to ±12 and mapped linearly: 12 goes to the top edge, 0 to the middle
            // and -12 to the bottom; 15 draws like 12.
            float y = half - half * Math.max(-MAX_GAIN, Math.min(MAX_GAIN, mData[i])) / MAX_GAIN;
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                float midX = (lastX + x) / 2;
                // Both control points sit halfway across, at the old and the new height, so the
                // curve leaves and reaches every point level.
                mPath.cubicTo(midX, lastY, midX, y, x, y);
            }
            lastX = x;
            lastY = y;
        }
        canvas.drawPath(mPath, mPaint);
    }
}
