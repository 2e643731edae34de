/*
 * Animates expanding, fading rings for as long as the view is started. start records the start
 * time, and each onDraw derives every ring from the elapsed time, then schedules the next frame
 * about 16 ms later. The drawing is therefore time-based, and the frame loop lasts until stop
 * makes onDraw return early.
 */
package com.quavidex.desheng.devadd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavidex.desheng.R;

/**
 * Ripple of circles growing from (centerX, centerY) between initRadius and maxRadius while started
 * (the "finding earbuds" animation).
 */
public class WaveView extends View {
    private static final long WAVE_DURATION_MS = 2000;
    private static final long WAVE_SPEED_MS = 500;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mCenterX;
    private final float mCenterY;
    private final float mInitialRadius;
    private final float mMaxRadius;
    private long mStartTime;
    private boolean mRunning;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        mPaint.setColor(typedArray.getColor(R.styleable.WaveView_lineColor, 0xFF2F80ED));
        // A value of -1 (or a non-positive max radius) means unset; onDraw then falls back to the
        // view centre and half the shorter side.
        mCenterX = typedArray.getDimension(R.styleable.WaveView_centerX, -1);
        mCenterY = typedArray.getDimension(R.styleable.WaveView_centerY, -1);
        mInitialRadius = typedArray.getDimension(R.styleable.WaveView_initRadius, 0);
        mMaxRadius = typedArray.getDimension(R.styleable.WaveView_maxRadius, -1);
        typedArray.recycle();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        // Calling start again while running doesn't reset the start time, so the running rings
        // don't jump.
        if (!mRunning) {
            mRunning = true;
            mStartTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public void stop() {
        mRunning = false;
        // The redraw after clearing mRunning wipes the rings. Because onDraw returns before
        // posting, it also ends the frame loop.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mRunning) {
            return;
        }
        float cx = mCenterX >= 0 ? mCenterX : getWidth() / 2f;
        float cy = mCenterY >= 0 ? mCenterY : getHeight() / 2f;
        float max = mMaxRadius > 0 ? mMaxRadius : Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = System.currentTimeMillis() - mStartTime;
        // A new ring starts every 500 ms and lives 2000 ms, so at most four are visible, and t <=
        // elapsed hides rings not yet emitted. At elapsed 1300, t = 300, 800 and 1300 give
        // fractions 0.15, 0.4 and 0.65, with alphas 216, 153 and 89.
        for (long t = elapsed % WAVE_SPEED_MS; t < WAVE_DURATION_MS && t <= elapsed; t += WAVE_SPEED_MS) {
            float fraction = t / (float) WAVE_DURATION_MS;
            mPaint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawCircle(cx, cy, mInitialRadius + (max - mInitialRadius) * fraction, mPaint);
        }
        postInvalidateDelayed(16);
    }
}
