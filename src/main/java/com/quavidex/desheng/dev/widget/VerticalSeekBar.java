/*
 * Lets the horizontal SeekBar logic run on swapped dimensions. Measurement and size changes pass
 * height as width and back, drawing rotates the canvas, and touches set progress from the finger's
 * height. The base class therefore lays its track along the view's height.
 */
package com.quavidex.desheng.dev.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar drawn and dragged bottom (0) to top (max), for one EQ band.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs go in swapped and the measured size comes out swapped, so a 40×300 slot is
        // measured as a 300×40 bar.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating -90° turns the view's height into the base class's x axis. The translate by
        // -height moves the rotated drawing back into the visible area.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                // Progress counts up from the bottom padding edge. With height 200, no padding and
                // y = 50, the fraction is 0.75, so max 24 gives 18; touches beyond either end
                // clamp to 0 or max.
                float fraction = height <= 0 ? 0 : (getHeight() - getPaddingBottom() - event.getY()) / height;
                setProgress(Math.round(Math.max(0, Math.min(1, fraction)) * getMax()), true);
                // setProgress(int, boolean) doesn't pass through the override above, so the
                // swapped size pass is repeated here.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            default:
                break;
        }
        // Every event is consumed while the view is enabled, including events that don't change
        // progress.
        return true;
    }
}
