package com.selviro.ai.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The "I agree to the user agreement and privacy policy" box of the login and register screens.
 */
public class AgreementCheckBox extends AppCompatCheckBox {
    public AgreementCheckBox(@NonNull Context context) {
        super(context);
    }

    /**
     * Adds nothing to AppCompatCheckBox. The three constructors let it be inflated from layouts
     * with or without a style attribute.
     */
    public AgreementCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AgreementCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
