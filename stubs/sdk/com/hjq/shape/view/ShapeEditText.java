// Stand-in for ShapeView's ShapeEditText (com.hjq.shape.view.ShapeEditText): a plain EditText.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ShapeEditText extends EditText {
    public ShapeEditText(Context context) {
        super(context);
    }

    /**
     * Shape attributes are ignored, unlike ShapeView's class.
     */
    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
