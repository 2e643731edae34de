// Stand-in for ShapeView's ShapeLinearLayout (com.hjq.shape.layout.ShapeLinearLayout): a plain LinearLayout.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShapeLinearLayout extends LinearLayout {
    public ShapeLinearLayout(Context context) {
        super(context);
    }

    /**
     * Shape attributes are ignored here, unlike ShapeView's class.
     */
    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
