/*
 * Binds the view tree of R.layout.ai_activity_login to its root ConstraintLayout and twenty-two
 * typed descendants, among them two EditTexts, a CheckBox, two ShapeViews and the app's own
 * AgreementCheckBox. inflate() builds the tree and hands it to bind(). bind() resolves the ids one
 * by one in a fixed order and calls the private constructor only when every lookup succeeded. As a
 * result, each public field of a returned instance refers to a live view from that tree, and a
 * missing id ends in an exception that names it.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class AiActivityLoginBinding implements ViewBinding {
  /**
   * This is the root passed to bind(), already cast; getRoot() returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbPasswordPreview;

  /**
   * The field is typed as the app's AgreementCheckBox rather than a plain CheckBox, so the layout
   * must use that class under cb_user_agree_check.
   */
  @NonNull
  public final AgreementCheckBox cbUserAgreeCheck;

  @NonNull
  public final ShapeConstraintLayout clPassword;

  @NonNull
  public final ShapeConstraintLayout clUserId;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llIdEmail;

  @NonNull
  public final LinearLayout llIdPhone;

  @NonNull
  public final LinearLayout llIdType;

  @NonNull
  public final LinearLayout llPhoneCode;

  @NonNull
  public final LinearLayout llThreeLogin;

  @NonNull
  public final LinearLayout llWechat;

  @NonNull
  public final TextView loginWelcomeTip;

  /**
   * Both tab fields are ShapeView instances, not TextViews, so text-related calls are not
   * available through them.
   */
  @NonNull
  public final ShapeView tabIdTypeEmail;

  @NonNull
  public final ShapeView tabIdTypePhone;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvIdTypeEmail;

  @NonNull
  public final TextView tvIdTypePhone;

  @NonNull
  public final TextView tvLogin;

  /**
   * tvPassword and tvUserId are EditText instances despite the tv prefix, so their content can be
   * edited and read as Editable text.
   */
  @NonNull
  public final EditText tvPassword;

  @NonNull
  public final TextView tvPhoneCode;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final EditText tvUserId;

  /**
   * The twenty-three parameters match the order in which bind() passes them; reordering either
   * side silently swaps views of the same type.
   */
  private AiActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbPasswordPreview, @NonNull AgreementCheckBox cbUserAgreeCheck,
      @NonNull ShapeConstraintLayout clPassword, @NonNull ShapeConstraintLayout clUserId,
      @NonNull ImageView imageView, @NonNull LinearLayout llIdEmail,
      @NonNull LinearLayout llIdPhone, @NonNull LinearLayout llIdType,
      @NonNull LinearLayout llPhoneCode, @NonNull LinearLayout llThreeLogin,
      @NonNull LinearLayout llWechat, @NonNull TextView loginWelcomeTip,
      @NonNull ShapeView tabIdTypeEmail, @NonNull ShapeView tabIdTypePhone,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvIdTypeEmail,
      @NonNull TextView tvIdTypePhone, @NonNull TextView tvLogin, @NonNull EditText tvPassword,
      @NonNull TextView tvPhoneCode, @NonNull TextView tvRegister, @NonNull EditText tvUserId) {
    this.rootView = rootView;
    this.cbPasswordPreview = cbPasswordPreview;
    this.cbUserAgreeCheck = cbUserAgreeCheck;
    this.clPassword = clPassword;
    this.clUserId = clUserId;
    this.imageView = imageView;
    this.llIdEmail = llIdEmail;
    this.llIdPhone = llIdPhone;
    this.llIdType = llIdType;
    this.llPhoneCode = llPhoneCode;
    this.llThreeLogin = llThreeLogin;
    this.llWechat = llWechat;
    this.loginWelcomeTip = loginWelcomeTip;
    this.tabIdTypeEmail = tabIdTypeEmail;
    this.tabIdTypePhone = tabIdTypePhone;
    this.tvForgetPassword = tvForgetPassword;
    this.tvIdTypeEmail = tvIdTypeEmail;
    this.tvIdTypePhone = tvIdTypePhone;
    this.tvLogin = tvLogin;
    this.tvPassword = tvPassword;
    this.tvPhoneCode = tvPhoneCode;
    this.tvRegister = tvRegister;
    this.tvUserId = tvUserId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left unattached with no LayoutParams taken from a container, so the caller must
    // place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that attaching is decided by the flag below, while
    // parent still supplies LayoutParams when it is non-null.
    View root = inflater.inflate(R.layout.ai_activity_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.cb_password_preview;
      // Each lookup first stores its id in id, so the break that follows a null result leaves id
      // naming exactly that view.
      CheckBox cbPasswordPreview = ViewBindings.findChildViewById(rootView, id);
      if (cbPasswordPreview == null) {
        break missingId;
      }

      id = R.id.cb_user_agree_check;
      // The result is assigned to AgreementCheckBox, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      AgreementCheckBox cbUserAgreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbUserAgreeCheck == null) {
        break missingId;
      }

      id = R.id.cl_password;
      ShapeConstraintLayout clPassword = ViewBindings.findChildViewById(rootView, id);
      if (clPassword == null) {
        break missingId;
      }

      id = R.id.cl_user_id;
      ShapeConstraintLayout clUserId = ViewBindings.findChildViewById(rootView, id);
      if (clUserId == null) {
        break missingId;
      }

      id = R.id.imageView;
      // The resource name here is imageView, not snake_case like the others, and a rename in the
      // layout must be matched in R.id.imageView.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      id = R.id.ll_three_login;
      LinearLayout llThreeLogin = ViewBindings.findChildViewById(rootView, id);
      if (llThreeLogin == null) {
        break missingId;
      }

      id = R.id.ll_wechat;
      LinearLayout llWechat = ViewBindings.findChildViewById(rootView, id);
      if (llWechat == null) {
        break missingId;
      }

      id = R.id.login_welcome_tip;
      TextView loginWelcomeTip = ViewBindings.findChildViewById(rootView, id);
      if (loginWelcomeTip == null) {
        break missingId;
      }

      id = R.id.tab_id_type_email;
      // The result is assigned to a ShapeView, so the layout must declare this id on a ShapeView
      // or a subclass of it.
      ShapeView tabIdTypeEmail = ViewBindings.findChildViewById(rootView, id);
      if (tabIdTypeEmail == null) {
        break missingId;
      }

      id = R.id.tab_id_type_phone;
      ShapeView tabIdTypePhone = ViewBindings.findChildViewById(rootView, id);
      if (tabIdTypePhone == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      // Example: if tv_forget_password (the 15th lookup) and tv_register (the 21st) are both
      // missing, the message names only tv_forget_password.
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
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

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_password;
      EditText tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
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

      id = R.id.tv_user_id;
      // This is the 22nd and last lookup, and passing it is the only way to reach the constructor
      // call.
      EditText tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new AiActivityLoginBinding((ConstraintLayout) rootView, cbPasswordPreview,
          cbUserAgreeCheck, clPassword, clUserId, imageView, llIdEmail, llIdPhone, llIdType,
          llPhoneCode, llThreeLogin, llWechat, loginWelcomeTip, tabIdTypeEmail, tabIdTypePhone,
          tvForgetPassword, tvIdTypeEmail, tvIdTypePhone, tvLogin, tvPassword, tvPhoneCode,
          tvRegister, tvUserId);
    }
    // id still holds the value set just before the failed lookup, so the resource name given here
    // is that view's, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the resource name, not a null dereference,
    // so callers see which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
