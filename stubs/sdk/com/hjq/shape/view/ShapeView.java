// Stand-in for ShapeView's ShapeView (com.hjq.shape.view.ShapeView): a plain View.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ShapeView extends View {
    public ShapeView(Context context) {
        super(context);
    }

    /**
     * Shape attributes are ignored here.
     */
    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
