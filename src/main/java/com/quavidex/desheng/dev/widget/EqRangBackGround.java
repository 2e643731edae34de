/*
 * A custom view that paints three dB labels down its left side: at the top, at the vertical middle
 * and at the bottom. The text comes from the gain mode, "+12"/"-12" for VALUE_12 and "+6"/"-6"
 * otherwise. The paint is built once in the constructors. setGainMode stores the mode and asks for
 * a redraw through postInvalidate, which may be called from a non-UI thread.
 */
package com.quavidex.desheng.dev.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quavidex.desheng.R;
import com.quavidex.desheng.rm.GainMode;

public class EqRangBackGround extends View {
    private Paint mPaintText;
    private GainMode mGainMode = GainMode.VALUE_12;
    private final Context mContext;

    public EqRangBackGround(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initPaint(context);
    }

    public EqRangBackGround(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint(context);
    }

    public EqRangBackGround(Context context) {
        // Chains through the two-argument constructor to the three-argument one, so initPaint runs
        // there.
        this(context, null);
    }

    public EqRangBackGround(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint(Context context) {
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setStrokeWidth(1);
        int db_size_text = 11;
        // 11 dp is converted to pixels for the current screen density.
        mPaintText.setTextSize(Dp2Px(db_size_text));
        mPaintText.setColor(context.getColor(R.color.eq_db_color));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
    }


    // draws the top, middle and bottom dB labels of the EQ range
    private void drawLine(Canvas canvas) {
        final String TEXT_1 = mGainMode == GainMode.VALUE_12 ? "+12" : "+6";
        final String TEXT_2 = "0";
        final String TEXT_3 = mGainMode == GainMode.VALUE_12 ? "-12" : "-6";
        Rect bounds = new Rect();
        mPaintText.getTextBounds(TEXT_1, 0, TEXT_1.length(), bounds);
        // The measured left plus right of the top label, used only to offset the "0" label
        // horizontally.
        int startX = bounds.left + bounds.right;
        float baseline1 = calculateBaseline1(mPaintText);
        // startX − startX is 0, so the top and bottom labels start at the left edge.
        canvas.drawText(TEXT_1, startX - startX, baseline1, mPaintText);
        float baseline2 = calculateBaseline2(mPaintText);
        // The "0" label is moved right by a third of that width, so it sits roughly under the
        // digits rather than the sign.
        float startY = startX / 3.0F;
        canvas.drawText(TEXT_2, startY, baseline2, mPaintText);
        float baseline3 = calculateBaseline3(mPaintText);
        canvas.drawText(TEXT_3, startX - startX, baseline3, mPaintText);

    }

    private Float calculateBaseline1(Paint p) {
        int paddingTop = 0;
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // A baseline at −top puts the tallest glyph's top at y = 0.
        return paddingTop - fontMetrics.top;
    }


    private Float calculateBaseline2(Paint p) {
        int height = getHeight();
        // Centres the text vertically; height is halved in integer math. With height 100, ascent
        // −30 and descent 8: 50 − (−22)/2 = 61.
        return height / 2 - (p.getFontMetrics().ascent + p.getFontMetrics().descent) / 2;
    }

    private Float calculateBaseline3(Paint p){
       // Lifts the baseline so the lowest glyph part touches the view's bottom edge.
       return getHeight()-p.getFontMetrics().bottom;
    }

    public int Dp2Px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 11 dp at density 2.75 gives 30.25 + 0.5 = 30.75, truncated
        // to 30.
        return (int) (dp * scale + 0.5f);
    }

    public void setGainMode(GainMode gainMode) {
        this.mGainMode = gainMode;
        postInvalidate();
    }
}
