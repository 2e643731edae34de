/*
 * Gives typed, direct access to the views of the ai_activity_edit_password layout: check boxes,
 * shaped containers, tab views, text views and edit fields. The two inflate overloads both end in
 * bind, which can also bind a root that already exists. bind looks up every required id in the
 * order it lists them and only then calls the private constructor. Any missing view makes bind
 * throw instead of returning, so all fields of a returned instance are non-null. The binding
 * attaches no listeners and sets no state, so every behaviour for these views is left to the code
 * that holds the binding.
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

public final class AiActivityEditPasswordBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind does not set this check box's initial state or any listener; both are left to the caller.
   */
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
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llIdEmail;

  @NonNull
  public final LinearLayout llIdPhone;

  @NonNull
  public final LinearLayout llIdType;

  @NonNull
  public final LinearLayout llPhoneCode;

  /**
   * ShapeView comes from the com.hjq.shape library; bind only requires that the view with this id
   * is a ShapeView or a subclass of it.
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
   * Typed EditText, so callers can read and change its text directly; the same holds for
   * tvPasswordAgain, tvUserId and tvVcode.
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
  public final TextView tvRetrievePassword;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText tvUserId;

  @NonNull
  public final EditText tvVcode;

  /**
   * Private, so bind is the only way to create an instance; every argument arrives already checked
   * for null, and this constructor only stores them.
   */
  private AiActivityEditPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbPasswordPreview, @NonNull CheckBox cbPasswordPreviewAgain,
      @NonNull ShapeConstraintLayout clPassword, @NonNull ShapeConstraintLayout clPasswordAgain,
      @NonNull ShapeConstraintLayout clUserId, @NonNull ShapeConstraintLayout clVcode,
      @NonNull ImageView ivArrow, @NonNull LinearLayout llIdEmail,
      @NonNull LinearLayout llIdPhone, @NonNull LinearLayout llIdType,
      @NonNull LinearLayout llPhoneCode, @NonNull ShapeView tabIdTypeEmail,
      @NonNull ShapeView tabIdTypePhone, @NonNull TextView tvGetVcode,
      @NonNull TextView tvIdTypeEmail, @NonNull TextView tvIdTypePhone,
      @NonNull EditText tvPassword, @NonNull EditText tvPasswordAgain,
      @NonNull TextView tvPasswordTip, @NonNull TextView tvPhoneCode,
      @NonNull TextView tvRetrievePassword, @NonNull TextView tvTitle,
      @NonNull EditText tvUserId, @NonNull EditText tvVcode) {
    this.rootView = rootView;
    this.cbPasswordPreview = cbPasswordPreview;
    this.cbPasswordPreviewAgain = cbPasswordPreviewAgain;
    this.clPassword = clPassword;
    this.clPasswordAgain = clPasswordAgain;
    this.clUserId = clUserId;
    this.clVcode = clVcode;
    this.ivArrow = ivArrow;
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
    this.tvRetrievePassword = tvRetrievePassword;
    this.tvTitle = tvTitle;
    this.tvUserId = tvUserId;
    this.tvVcode = tvVcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiActivityEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root LayoutParams of the parent's type without attaching
    // it; whether to attach is decided just below.
    View root = inflater.inflate(R.layout.ai_activity_edit_password, parent, false);
    // A true flag needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing-view failure leaves the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static AiActivityEditPasswordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup, so after a break it names the first view not found; for
    // example, if cl_user_id and tv_user_id are both missing, cl_user_id is reported because it is
    // checked earlier.
    missingId: {
      id = R.id.cb_password_preview;
      // findChildViewById searches only below rootView and casts the match to the declared type,
      // so a CheckBox id that points to another kind of view fails with ClassCastException, not
      // with the missing-view message.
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

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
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
      // A view with this id that is not a ShapeView throws ClassCastException here instead of
      // being reported as missing.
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

      id = R.id.tv_retrieve_password;
      TextView tvRetrievePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvRetrievePassword == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      // Reached only when all lookups have succeeded; the root must itself be a ConstraintLayout,
      // or this cast throws ClassCastException.
      return new AiActivityEditPasswordBinding((ConstraintLayout) rootView, cbPasswordPreview,
          cbPasswordPreviewAgain, clPassword, clPasswordAgain, clUserId, clVcode, ivArrow, llIdEmail,
          llIdPhone, llIdType, llPhoneCode, tabIdTypeEmail, tabIdTypePhone, tvGetVcode,
          tvIdTypeEmail, tvIdTypePhone, tvPassword, tvPasswordAgain, tvPasswordTip, tvPhoneCode,
          tvRetrievePassword, tvTitle, tvUserId, tvVcode);
    }
    // getResourceName gives the id's package:id/name form, which makes the missing view
    // identifiable in the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that want to handle a missing view cannot catch
    // it separately by type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
