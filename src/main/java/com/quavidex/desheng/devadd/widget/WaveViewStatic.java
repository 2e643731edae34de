/*
 * Custom view that draws a fixed set of concentric outlined circles centered in the view. The
 * constructor reads the color, starting radius and circle count from XML attributes, each
 * defaulting to 0, and sets up one shared Paint. onDraw spaces the circles evenly and fades them
 * outward, and setStyle and setColor change that Paint for later draws.
 */
package com.quavidex.desheng.devadd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavidex.desheng.R;

public class WaveViewStatic extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int circleNum;
    private final float mInitialRadius;
    private Context mContext;

    public WaveViewStatic(Context context) {
        this(context, null);
    }

    public WaveViewStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveViewStatic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveViewStatic);
        int color = typedArray.getColor(R.styleable.WaveViewStatic_lineColorStatic, 0);
        mInitialRadius = typedArray.getDimension(R.styleable.WaveViewStatic_initRadiusStatic, 0);
        circleNum = typedArray.getInteger(R.styleable.WaveViewStatic_circleNum, 0);
        typedArray.recycle();
        intit(context, color);
    }

    private void intit(Context context, int color) {
        mContext = context;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp2Px(1));
        mPaint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        // Replaces the 1 dp stroke set in intit with 2 raw pixels.
        mPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float kk = 0;
        // Gap between radii, using integer half-width: width 400, initRadius 50 and circleNum 3
        // give (200 - 50) / 3 = 50, so the radii are 50, 100 and 150; a count of 0 skips the loop
        // and draws nothing.
        kk = circleNum != 0 ? (canvas.getWidth() / 2 - mInitialRadius) / circleNum : 0;
        for (int j = 0; j < circleNum; j++) {
            // Alpha drops by 50 per ring going outward: with 3 rings it is 150, 100, 50.
            mPaint.setAlpha((circleNum - j) * 50);
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, mInitialRadius + kk * j, mPaint);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2Px(float dpVal) {
        // Adds 0.5 before truncating so the result rounds: 1 dp at density 2.75 is 3.25, giving 3.
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }

}
