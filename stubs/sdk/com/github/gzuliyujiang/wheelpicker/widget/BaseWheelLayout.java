// Stand-in for AndroidPicker's wheel container (com.github.gzuliyujiang.wheelpicker.widget.BaseWheelLayout):
// its style setters apply to every WheelView child.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelLayout extends LinearLayout {
    private boolean curtainEnabled;
    private int curtainColor;
    private int curtainCorner;
    private float curtainRadius;

    public BaseWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private List<WheelView> wheels() {
        List<WheelView> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof WheelView) list.add((WheelView) getChildAt(i));
        }
        return list;
    }

    /** The NumberPicker's own text field shows the selected item. */
    private static EditText selectedText(WheelView wheel) {
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View child = wheel.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
        }
        return new EditText(wheel.getContext());
    }

    public void setIndicatorEnabled(boolean enabled) {
        // Below Android 10, this method, setTextColor and setTextSize return without changing
        // anything in this stub, unlike the library's wheel, which draws its own indicator and
        // text on any version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        int height = enabled ? Math.round(getResources().getDisplayMetrics().density) : 0;
        for (WheelView wheel : wheels()) wheel.setSelectionDividerHeight(height);
    }

    public void setAtmosphericEnabled(boolean enabled) {
        for (WheelView wheel : wheels()) wheel.setVerticalFadingEdgeEnabled(enabled);
    }

    public void setCurtainEnabled(boolean enabled) {
        curtainEnabled = enabled;
        applyCurtain();
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        applyCurtain();
    }

    public void setCurtainCorner(int corner) {
        curtainCorner = corner;
        applyCurtain();
    }

    public void setCurtainRadius(float radius) {
        curtainRadius = radius;
        applyCurtain();
    }

    private void applyCurtain() {
        for (WheelView wheel : wheels()) wheel.setCurtain(curtainEnabled, curtainColor, curtainCorner, curtainRadius);
    }

    public void setVisibleItemCount(int count) {
        for (WheelView wheel : wheels()) wheel.setVisibleItemCount(count);
    }

    public void setSelectedTextBold(boolean bold) {
        for (WheelView wheel : wheels()) selectedText(wheel).setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setSelectedTextColor(int color) {
        for (WheelView wheel : wheels()) selectedText(wheel).setTextColor(color);
    }

    /** Sets the colour of the other items; the selected one keeps setSelectedTextColor's. */
    public void setTextColor(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        for (WheelView wheel : wheels()) {
            int selected = selectedText(wheel).getCurrentTextColor();
            wheel.setTextColor(color);
            selectedText(wheel).setTextColor(selected);
        }
    }

    /** size in px. */
    public void setSelectedTextSize(float size) {
        for (WheelView wheel : wheels()) selectedText(wheel).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** size in px, for the other items. */
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        for (WheelView wheel : wheels()) {
            float selected = selectedText(wheel).getTextSize();
            wheel.setTextSize(size);
            selectedText(wheel).setTextSize(TypedValue.COMPLEX_UNIT_PX, selected);
        }
    }
}
