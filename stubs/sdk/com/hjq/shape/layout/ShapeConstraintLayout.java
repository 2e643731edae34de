// Stand-in for ShapeView's ShapeConstraintLayout (com.hjq.shape.layout.ShapeConstraintLayout): a plain ConstraintLayout.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

public class ShapeConstraintLayout extends ConstraintLayout {
    public ShapeConstraintLayout(Context context) {
        super(context);
    }

    /**
     * Shape attributes are ignored here, unlike ShapeView's class.
     */
    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
