// Stand-in for AndroidPicker's wheel (com.github.gzuliyujiang.wheelview.widget.WheelView), built on
// android.widget.NumberPicker: items show their toString(); a curtain may be drawn behind the selected row.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private final List<Object> data = new ArrayList<>();
    private final Paint curtainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean curtainEnabled;
    private float curtainRadius;
    private int visibleItemCount = 3;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setWillNotDraw(false);
    }

    public void setData(List<?> items) {
        data.clear();
        data.addAll(items);
        String[] labels = new String[Math.max(1, data.size())];
        labels[0] = "";
        for (int i = 0; i < data.size(); i++) labels[i] = String.valueOf(data.get(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setWrapSelectorWheel(false);
    }

    /** Selects the item at position; out-of-range positions are ignored. */
    public void setDefaultPosition(int position) {
        if (position >= 0 && position < data.size()) setValue(position);
    }

    public int getCurrentPosition() {
        return getValue();
    }

    /** The selected item, or null when there is no data. */
    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        return data.isEmpty() ? null : (T) data.get(getValue());
    }

    /** corner 0 gives square corners, any other value rounds them by radius. */
    public void setCurtain(boolean enabled, int color, int corner, float radius) {
        curtainEnabled = enabled;
        curtainPaint.setColor(color);
        curtainRadius = corner == 0 ? 0 : radius;
        invalidate();
    }

    /**
     * This only sets the curtain's row height, and NumberPicker keeps its own row count, whereas
     * the library's wheel shows this many items.
     */
    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (curtainEnabled) {
            float row = getHeight() / (float) visibleItemCount;
            float top = (getHeight() - row) / 2;
            canvas.drawRoundRect(new RectF(0, top, getWidth(), top + row), curtainRadius, curtainRadius, curtainPaint);
        }
        super.onDraw(canvas);
    }
}
