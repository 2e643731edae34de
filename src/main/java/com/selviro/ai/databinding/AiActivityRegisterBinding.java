/*
 * Gives typed access to the views of the registration layout: user-ID, verification-code, password
 * and repeated-password input blocks, email and phone tabs, preview check boxes, an agreement
 * check box and action texts. inflate turns the layout into a view tree and passes it to bind.
 * bind fetches twenty-five children by ID in a fixed order and hands them, with the
 * ConstraintLayout root, to the private constructor. If any ID is absent, nothing is built and a
 * NullPointerException names the first missing ID, so every public field is non-null on a returned
 * instance.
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
import com.selviro.ai.ui.customview.AgreementCheckBox;

/**
 * Each public field points into the same view tree that getRoot() returns. The holder owns no
 * views of its own, and it stays valid only as long as that tree is in use.
 */
public final class AiActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbPasswordPreview;

  @NonNull
  public final CheckBox cbPasswordPreviewAgain;

  /**
   * Typed as the app's AgreementCheckBox, so the layout must declare that custom class under
   * cb_user_agree_check, not a plain CheckBox, or the cast in bind fails.
   */
  @NonNull
  public final AgreementCheckBox cbUserAgreeCheck;

  /**
   * These four input blocks are ShapeConstraintLayout from the shape library, and bind casts to
   * that class, so swapping the layout element for a plain ConstraintLayout breaks binding.
   */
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

  /**
   * Declared as ShapeView, which bind casts to. The layout must use that view class for both
   * ID-type tabs.
   */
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

  /**
   * Declared as EditText despite its prefix, and bind casts the found view to EditText. The same
   * holds for tvPasswordAgain, tvUserId and tvVcode, so those layout elements must be editable
   * fields.
   */
  @NonNull
  public final EditText tvPassword;

  @NonNull
  public final EditText tvPasswordAgain;

  @NonNull
  public final TextView tvPasswordTip;

  @NonNull
  public final TextView tvPhoneCode;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvRegisterWelcomeTip;

  @NonNull
  public final TextView tvToLogin;

  @NonNull
  public final EditText tvUserId;

  @NonNull
  public final EditText tvVcode;

  /**
   * Private, and called only from bind once every lookup has returned non-null. Its parameter
   * order must match the argument order at the return in bind.
   */
  private AiActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbPasswordPreview, @NonNull CheckBox cbPasswordPreviewAgain,
      @NonNull AgreementCheckBox cbUserAgreeCheck, @NonNull ShapeConstraintLayout clPassword,
      @NonNull ShapeConstraintLayout clPasswordAgain, @NonNull ShapeConstraintLayout clUserId,
      @NonNull ShapeConstraintLayout clVcode, @NonNull LinearLayout llIdEmail,
      @NonNull LinearLayout llIdPhone, @NonNull LinearLayout llIdType,
      @NonNull LinearLayout llPhoneCode, @NonNull ShapeView tabIdTypeEmail,
      @NonNull ShapeView tabIdTypePhone, @NonNull TextView tvGetVcode,
      @NonNull TextView tvIdTypeEmail, @NonNull TextView tvIdTypePhone,
      @NonNull EditText tvPassword, @NonNull EditText tvPasswordAgain,
      @NonNull TextView tvPasswordTip, @NonNull TextView tvPhoneCode,
      @NonNull TextView tvRegister, @NonNull TextView tvRegisterWelcomeTip,
      @NonNull TextView tvToLogin, @NonNull EditText tvUserId, @NonNull EditText tvVcode) {
    this.rootView = rootView;
    this.cbPasswordPreview = cbPasswordPreview;
    this.cbPasswordPreviewAgain = cbPasswordPreviewAgain;
    this.cbUserAgreeCheck = cbUserAgreeCheck;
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
    this.tvPasswordTip = tvPasswordTip;
    this.tvPhoneCode = tvPhoneCode;
    this.tvRegister = tvRegister;
    this.tvRegisterWelcomeTip = tvRegisterWelcomeTip;
    this.tvToLogin = tvToLogin;
    this.tvUserId = tvUserId;
    this.tvVcode = tvVcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root captured in bind. When inflate ran with attachToParent true, this view is
    // already a child of that parent.
    return rootView;
  }

  @NonNull
  public static AiActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are ignored until the caller
    // places getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here. parent only supplies LayoutParams, and the manual add
    // below keeps the return value the layout root.
    View root = inflater.inflate(R.layout.ai_activity_register, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block works as a single exit for every failure. Each null check breaks out with
    // id still set to the ID just searched, which the code after the block turns into the
    // exception message.
    missingId: {
      id = R.id.cb_password_preview;
      // The generic lookup infers CheckBox from the target type. A view found under this ID but of
      // another class throws ClassCastException at this assignment, while an absent view gives
      // null and the break.
      CheckBox cbPasswordPreview = ViewBindings.findChildViewById(rootView, id);
      if (cbPasswordPreview == null) {
        break missingId;
      }

      id = R.id.cb_password_preview_again;
      CheckBox cbPasswordPreviewAgain = ViewBindings.findChildViewById(rootView, id);
      if (cbPasswordPreviewAgain == null) {
        break missingId;
      }

      // Resolved through the same generic lookup as the other views. The cast to AgreementCheckBox
      // here is what enforces the custom class required by the field.
      id = R.id.cb_user_agree_check;
      AgreementCheckBox cbUserAgreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbUserAgreeCheck == null) {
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

      // Lookup order follows the declaration order of the fields. When adding a view, placing its
      // lookup here decides which ID is reported if several are missing.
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

      id = R.id.tv_password_tip;
      TextView tvPasswordTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTip == null) {
        break missingId;
      }

      id = R.id.tv_phone_code;
      TextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_register_welcome_tip;
      TextView tvRegisterWelcomeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterWelcomeTip == null) {
        break missingId;
      }

      id = R.id.tv_to_login;
      TextView tvToLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvToLogin == null) {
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

      // Reached only after all twenty-five lookups succeeded. Casting rootView to ConstraintLayout
      // requires the layout's root element to be that class, or a subclass of it.
      return new AiActivityRegisterBinding((ConstraintLayout) rootView, cbPasswordPreview,
          cbPasswordPreviewAgain, cbUserAgreeCheck, clPassword, clPasswordAgain, clUserId, clVcode,
          llIdEmail, llIdPhone, llIdType, llPhoneCode, tabIdTypeEmail, tabIdTypePhone, tvGetVcode,
          tvIdTypeEmail, tvIdTypePhone, tvPassword, tvPasswordAgain, tvPasswordTip, tvPhoneCode,
          tvRegister, tvRegisterWelcomeTip, tvToLogin, tvUserId, tvVcode);
    }
    // Converts the numeric ID of the first missing view into its package:type/entry name. For
    // example, a layout without tv_vcode but with all the others yields a message ending in
    // id/tv_vcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
