/*
 * Draws a grey full-circle track, a blue arc for the current value, and the value as a whole
 * percent in the middle. setProgress animates mProgress from its current value to the target with
 * a ValueAnimator whose updates trigger redraws. Only one animator exists at a time; it is
 * cancelled on a new target, on reset and on detach.
 */
package com.quavidex.desheng.devadd.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress (0-100) with its percentage in the middle; setProgress animates to the target over
 * the given time.
 */
public class ProgressBarView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    private float mProgress;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(8 * density);
        mTrackPaint.setColor(0xFFE0E0E0);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(8 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFF2F80ED);
        mTextPaint.setColor(0xFF333333);
        mTextPaint.setTextSize(20 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress, long durationMs) {
        cancelAnimator();
        // Starting from mProgress means an interrupted animation continues from what is on screen
        // instead of jumping. Cancelling first stops the old animator from also writing mProgress.
        mAnimator = ValueAnimator.ofFloat(mProgress, progress);
        mAnimator.setDuration(durationMs);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void resetDefaultProgress() {
        cancelAnimator();
        // Jumps straight to 0 with no animation.
        mProgress = 0;
        invalidate();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the update listener from invalidating a view that is no longer attached.
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mTrackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The ring fits the largest centred square, pulled in by one stroke width: a 300×200 view
        // gives size 200 and an oval from (50+inset, inset) to (250-inset, 200-inset).
        mOval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Starts at 12 o'clock and sweeps 3.6° per unit, so 25 gives a quarter turn; values are
        // not clamped to 0-100.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100, false, mProgressPaint);
        // The cast truncates, so 99.7 shows as 99%. Subtracting half of descent+ascent centres the
        // glyphs vertically on the middle line.
        canvas.drawText((int) mProgress + "%", getWidth() / 2f,
                getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
