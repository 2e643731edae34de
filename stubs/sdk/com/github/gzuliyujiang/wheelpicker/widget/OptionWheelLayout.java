// Stand-in for AndroidPicker's one-wheel option picker (com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout).
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

public class OptionWheelLayout extends BaseWheelLayout {
    private final WheelView wheelView;

    public OptionWheelLayout(Context context) {
        this(context, null);
    }

    public OptionWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<?> data) {
        wheelView.setData(data);
    }

    /** Out-of-range positions are clamped to the items. */
    public void setDefaultPosition(int position) {
        wheelView.setValue(position);
    }

    public WheelView getWheelView() {
        return wheelView;
    }
}
