/*
 * Binds the password-retrieval screen's layout to typed view references. inflate builds the view
 * tree from R.layout.ai_activity_retrieve_password and hands its root to bind, or a caller can
 * pass an existing root to bind directly. bind looks up each of the 23 required child views by id
 * and passes them to the private constructor. Every reference is final, so getRoot and the public
 * fields return the same views for the binding's whole life. Lookup stops at the first absent id
 * and throws, so a partly filled binding is never returned.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeView;
import com.selviro.ai.R;

/**
 * Each public field is final and set exactly once by the private constructor. Adding a view
 * therefore needs a field, a constructor parameter and a lookup step in bind, added together with
 * the argument order kept aligned.
 */
public final class AiActivityRetrievePasswordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CheckBox cbPasswordPreview;
    @NonNull
    public final CheckBox cbPasswordPreviewAgain;
    @NonNull
    public final ShapeConstraintLayout clPassword;
    @NonNull
    public final ShapeConstraintLayout clPasswordAgain;
    @NonNull
    public final ShapeConstraintLayout clUserId;
    @NonNull
    public final ShapeConstraintLayout clVcode;
    @NonNull
    public final LinearLayout llIdEmail;
    @NonNull
    public final LinearLayout llIdPhone;
    @NonNull
    public final LinearLayout llIdType;
    @NonNull
    public final LinearLayout llPhoneCode;
    @NonNull
    public final ShapeView tabIdTypeEmail;
    @NonNull
    public final ShapeView tabIdTypePhone;
    @NonNull
    public final TextView tvGetVcode;
    @NonNull
    public final TextView tvIdTypeEmail;
    @NonNull
    public final TextView tvIdTypePhone;
    @NonNull
    public final EditText tvPassword;
    @NonNull
    public final EditText tvPasswordAgain;
    @NonNull
    public final TextView tvPasswordTip2;
    @NonNull
    public final TextView tvPhoneCode;
    @NonNull
    public final TextView tvRetrievePassword;
    @NonNull
    public final TextView tvRetrievePasswordWelcomeTip;
    @NonNull
    public final EditText tvUserId;
    @NonNull
    public final EditText tvVcode;

    private AiActivityRetrievePasswordBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox cbPasswordPreview, @NonNull CheckBox cbPasswordPreviewAgain,
            @NonNull ShapeConstraintLayout clPassword, @NonNull ShapeConstraintLayout clPasswordAgain,
            @NonNull ShapeConstraintLayout clUserId, @NonNull ShapeConstraintLayout clVcode,
            @NonNull LinearLayout llIdEmail, @NonNull LinearLayout llIdPhone,
            @NonNull LinearLayout llIdType, @NonNull LinearLayout llPhoneCode,
            @NonNull ShapeView tabIdTypeEmail, @NonNull ShapeView tabIdTypePhone,
            @NonNull TextView tvGetVcode, @NonNull TextView tvIdTypeEmail,
            @NonNull TextView tvIdTypePhone, @NonNull EditText tvPassword,
            @NonNull EditText tvPasswordAgain, @NonNull TextView tvPasswordTip2,
            @NonNull TextView tvPhoneCode, @NonNull TextView tvRetrievePassword,
            @NonNull TextView tvRetrievePasswordWelcomeTip, @NonNull EditText tvUserId,
            @NonNull EditText tvVcode) {
        this.rootView = rootView;
        this.cbPasswordPreview = cbPasswordPreview;
        this.cbPasswordPreviewAgain = cbPasswordPreviewAgain;
        this.clPassword = clPassword;
        this.clPasswordAgain = clPasswordAgain;
        this.clUserId = clUserId;
        this.clVcode = clVcode;
        this.llIdEmail = llIdEmail;
        this.llIdPhone = llIdPhone;
        this.llIdType = llIdType;
        this.llPhoneCode = llPhoneCode;
        this.tabIdTypeEmail = tabIdTypeEmail;
        this.tabIdTypePhone = tabIdTypePhone;
        this.tvGetVcode = tvGetVcode;
        this.tvIdTypeEmail = tvIdTypeEmail;
        this.tvIdTypePhone = tvIdTypePhone;
        this.tvPassword = tvPassword;
        this.tvPasswordAgain = tvPasswordAgain;
        this.tvPasswordTip2 = tvPasswordTip2;
        this.tvPhoneCode = tvPhoneCode;
        this.tvRetrievePassword = tvRetrievePassword;
        this.tvRetrievePasswordWelcomeTip = tvRetrievePasswordWelcomeTip;
        this.tvUserId = tvUserId;
        this.tvVcode = tvVcode;
    }

    /**
     * Returns the view that was passed to bind, already cast to ConstraintLayout there, so callers
     * need no cast of their own.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment: the root gets no parent-derived layout params and
     * is left detached, for a caller that places it itself.
     */
    @NonNull
    public static AiActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, then delegates to bind, so any lookup failure in bind surfaces from this call as
     * the same NullPointerException.
     */
    @NonNull
    public static AiActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so LayoutInflater can build layout params for the root from it.
        // attachToRoot is false so the call returns the inflated root rather than parent, which is
        // the view bind needs.
        View root = inflater.inflate(R.layout.ai_activity_retrieve_password, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly. Attaching after inflation keeps root as the value handed to bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiActivityRetrievePasswordBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw
        // below. Completing every check returns from inside the block, so the code after it runs
        // only on failure.
        missingId: {
            // Lookups run in this fixed order and stop at the first null, so the error names the
            // earliest missing id even when several are absent. For example, if only cl_password
            // and tv_vcode are missing, two checks pass, the third breaks out, and the message
            // names cl_password.
            id = R.id.cb_password_preview;
            // findChildViewById searches the views beneath rootView, not rootView itself, and
            // returns null when none has the id. Its generic result is cast at this assignment, so
            // a view of another class under this id throws ClassCastException here instead of
            // breaking out.
            CheckBox cbPasswordPreview = ViewBindings.findChildViewById(rootView, id);
            if (cbPasswordPreview == null) {
                break missingId;
            }

            id = R.id.cb_password_preview_again;
            CheckBox cbPasswordPreviewAgain = ViewBindings.findChildViewById(rootView, id);
            if (cbPasswordPreviewAgain == null) {
                break missingId;
            }

            id = R.id.cl_password;
            ShapeConstraintLayout clPassword = ViewBindings.findChildViewById(rootView, id);
            if (clPassword == null) {
                break missingId;
            }

            id = R.id.cl_password_again;
            ShapeConstraintLayout clPasswordAgain = ViewBindings.findChildViewById(rootView, id);
            if (clPasswordAgain == null) {
                break missingId;
            }

            id = R.id.cl_user_id;
            ShapeConstraintLayout clUserId = ViewBindings.findChildViewById(rootView, id);
            if (clUserId == null) {
                break missingId;
            }

            id = R.id.cl_vcode;
            ShapeConstraintLayout clVcode = ViewBindings.findChildViewById(rootView, id);
            if (clVcode == null) {
                break missingId;
            }

            id = R.id.ll_id_email;
            LinearLayout llIdEmail = ViewBindings.findChildViewById(rootView, id);
            if (llIdEmail == null) {
                break missingId;
            }

            id = R.id.ll_id_phone;
            LinearLayout llIdPhone = ViewBindings.findChildViewById(rootView, id);
            if (llIdPhone == null) {
                break missingId;
            }

            id = R.id.ll_id_type;
            LinearLayout llIdType = ViewBindings.findChildViewById(rootView, id);
            if (llIdType == null) {
                break missingId;
            }

            id = R.id.ll_phone_code;
            LinearLayout llPhoneCode = ViewBindings.findChildViewById(rootView, id);
            if (llPhoneCode == null) {
                break missingId;
            }

            id = R.id.tab_id_type_email;
            ShapeView tabIdTypeEmail = ViewBindings.findChildViewById(rootView, id);
            if (tabIdTypeEmail == null) {
                break missingId;
            }

            id = R.id.tab_id_type_phone;
            ShapeView tabIdTypePhone = ViewBindings.findChildViewById(rootView, id);
            if (tabIdTypePhone == null) {
                break missingId;
            }

            id = R.id.tv_get_vcode;
            TextView tvGetVcode = ViewBindings.findChildViewById(rootView, id);
            if (tvGetVcode == null) {
                break missingId;
            }

            id = R.id.tv_id_type_email;
            TextView tvIdTypeEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvIdTypeEmail == null) {
                break missingId;
            }

            id = R.id.tv_id_type_phone;
            TextView tvIdTypePhone = ViewBindings.findChildViewById(rootView, id);
            if (tvIdTypePhone == null) {
                break missingId;
            }

            id = R.id.tv_password;
            EditText tvPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvPassword == null) {
                break missingId;
            }

            id = R.id.tv_password_again;
            EditText tvPasswordAgain = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordAgain == null) {
                break missingId;
            }

            id = R.id.tv_password_tip2;
            TextView tvPasswordTip2 = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordTip2 == null) {
                break missingId;
            }

            id = R.id.tv_phone_code;
            TextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
            if (tvPhoneCode == null) {
                break missingId;
            }

            id = R.id.tv_retrieve_password;
            TextView tvRetrievePassword = ViewBindings.findChildViewById(rootView, id);
            if (tvRetrievePassword == null) {
                break missingId;
            }

            id = R.id.tv_retrieve_password_welcome_tip;
            TextView tvRetrievePasswordWelcomeTip = ViewBindings.findChildViewById(rootView, id);
            if (tvRetrievePasswordWelcomeTip == null) {
                break missingId;
            }

            id = R.id.tv_user_id;
            EditText tvUserId = ViewBindings.findChildViewById(rootView, id);
            if (tvUserId == null) {
                break missingId;
            }

            id = R.id.tv_vcode;
            EditText tvVcode = ViewBindings.findChildViewById(rootView, id);
            if (tvVcode == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a ConstraintLayout. A root of another
            // class throws ClassCastException here, after every child was found.
            return new AiActivityRetrievePasswordBinding((ConstraintLayout) rootView, cbPasswordPreview,
                    cbPasswordPreviewAgain, clPassword, clPasswordAgain, clUserId, clVcode,
                    llIdEmail, llIdPhone, llIdType, llPhoneCode, tabIdTypeEmail, tabIdTypePhone,
                    tvGetVcode, tvIdTypeEmail, tvIdTypePhone, tvPassword, tvPasswordAgain,
                    tvPasswordTip2, tvPhoneCode, tvRetrievePassword, tvRetrievePasswordWelcomeTip,
                    tvUserId, tvVcode);
        }
        // Converts the numeric id into its full resource name, in package:type/entry form, so the
        // message identifies the view by name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers get no binding at all, never one with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
