// Stand-in for BubbleLayout (com.daasuu.bl.BubbleLayout): a FrameLayout drawn as a white rounded
// bubble with an arrow on one side, arrowPosition px from the start of that side.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowSize;
    private final float radius;
    private final int padding;
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;
    private float arrowPosition;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    /**
     * This stub reads only the padding from the layout and always draws a white bubble with 8 dp
     * arrow and corners. BubbleLayout instead reads its bl_ attributes from the layout for arrow
     * size, position, direction, corner radius and colour.
     */
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrowSize = 8 * density;
        radius = 8 * density;
        padding = getPaddingLeft();
        arrowPosition = 12 * density;
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        applyPadding();
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        applyPadding();
        invalidate();
    }

    public void setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        invalidate();
    }

    /** Keeps the children off the arrow. */
    private void applyPadding() {
        int a = (int) arrowSize;
        setPadding(padding + (arrowDirection == ArrowDirection.LEFT ? a : 0),
                padding + (arrowDirection == ArrowDirection.TOP ? a : 0),
                padding + (arrowDirection == ArrowDirection.RIGHT ? a : 0),
                padding + (arrowDirection == ArrowDirection.BOTTOM ? a : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), a = arrowSize, p = arrowPosition;
        RectF body = new RectF(arrowDirection == ArrowDirection.LEFT ? a : 0, arrowDirection == ArrowDirection.TOP ? a : 0,
                w - (arrowDirection == ArrowDirection.RIGHT ? a : 0), h - (arrowDirection == ArrowDirection.BOTTOM ? a : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        switch (arrowDirection) {
            case TOP: triangle(p, a, p + a, 0, p + 2 * a, a); break;
            case BOTTOM: triangle(p, h - a, p + a, h, p + 2 * a, h - a); break;
            case LEFT: triangle(a, p, 0, p + a, a, p + 2 * a); break;
            case RIGHT: triangle(w - a, p, w, p + a, w - a, p + 2 * a); break;
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    private void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
    }
}
