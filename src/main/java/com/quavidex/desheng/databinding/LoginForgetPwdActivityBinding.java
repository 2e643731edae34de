/*
 * Binds the layout R.layout.login_forget_pwd_activity to typed fields. inflate creates the tree
 * and hands the root to bind. bind looks up sixteen required child views in a fixed order and,
 * only if every one is found, passes them with the root to the private constructor. The resulting
 * object holds final references, and getRoot returns the root view. Any missing ID produces a
 * NullPointerException naming that ID, and a root that is not a ConstraintLayout produces a
 * ClassCastException.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

/**
 * The constructor is private, so bind is the only way to obtain an instance, and its checks
 * guarantee that each field below refers to a view that exists in the tree.
 */
public final class LoginForgetPwdActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAccountSecret;

  @NonNull
  public final EditText edtCode;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final EditText edtSecret;

  @NonNull
  public final EditText edtSecret2;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgClearCode;

  @NonNull
  public final ImageView imgClearCodeDivider;

  @NonNull
  public final ImageView imgClearPhone;

  @NonNull
  public final ImageView imgClearSecret;

  @NonNull
  public final ImageView imgClearSecret2;

  @NonNull
  public final ImageView imgSecret;

  @NonNull
  public final ImageView imgSecret2;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvModify;

  @NonNull
  public final TextView tvVerification;

  private LoginForgetPwdActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAccountSecret, @NonNull EditText edtCode,
      @NonNull EditText edtPhone, @NonNull EditText edtSecret, @NonNull EditText edtSecret2,
      @NonNull ImageView imgBack, @NonNull ImageView imgClearCode,
      @NonNull ImageView imgClearCodeDivider, @NonNull ImageView imgClearPhone,
      @NonNull ImageView imgClearSecret, @NonNull ImageView imgClearSecret2,
      @NonNull ImageView imgSecret, @NonNull ImageView imgSecret2, @NonNull TextView tv1,
      @NonNull TextView tvModify, @NonNull TextView tvVerification) {
    this.rootView = rootView;
    this.clAccountSecret = clAccountSecret;
    this.edtCode = edtCode;
    this.edtPhone = edtPhone;
    this.edtSecret = edtSecret;
    this.edtSecret2 = edtSecret2;
    this.imgBack = imgBack;
    this.imgClearCode = imgClearCode;
    this.imgClearCodeDivider = imgClearCodeDivider;
    this.imgClearPhone = imgClearPhone;
    this.imgClearSecret = imgClearSecret;
    this.imgClearSecret2 = imgClearSecret2;
    this.imgSecret = imgSecret;
    this.imgSecret2 = imgSecret2;
    this.tv1 = tv1;
    this.tvModify = tvModify;
    this.tvVerification = tvVerification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginForgetPwdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither given container layout params
    // nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginForgetPwdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching. Adding to parent happens separately, and only
    // when attachToParent is true, in which case a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.login_forget_pwd_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginForgetPwdActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code with id still set.
    // For example, if only img_secret2 is missing, twelve lookups succeed, id equals
    // R.id.img_secret2, and the remaining three are never tried.
    missingId: {
      id = R.id.cl_account_secret;
      // The lookup's generic return is cast to ConstraintLayout at this assignment. A view with
      // this ID of another class therefore throws ClassCastException instead of being reported as
      // missing.
      ConstraintLayout clAccountSecret = ViewBindings.findChildViewById(rootView, id);
      if (clAccountSecret == null) {
        break missingId;
      }

      id = R.id.edt_code;
      EditText edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.edt_phone;
      EditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.edt_secret;
      EditText edtSecret = ViewBindings.findChildViewById(rootView, id);
      if (edtSecret == null) {
        break missingId;
      }

      // edt_secret2 is a separate ID from edt_secret, and both are required, so a layout holding
      // just one of them fails here or above.
      id = R.id.edt_secret2;
      EditText edtSecret2 = ViewBindings.findChildViewById(rootView, id);
      if (edtSecret2 == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_clear_code;
      ImageView imgClearCode = ViewBindings.findChildViewById(rootView, id);
      if (imgClearCode == null) {
        break missingId;
      }

      id = R.id.img_clear_code_divider;
      ImageView imgClearCodeDivider = ViewBindings.findChildViewById(rootView, id);
      if (imgClearCodeDivider == null) {
        break missingId;
      }

      id = R.id.img_clear_phone;
      ImageView imgClearPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgClearPhone == null) {
        break missingId;
      }

      id = R.id.img_clear_secret;
      ImageView imgClearSecret = ViewBindings.findChildViewById(rootView, id);
      if (imgClearSecret == null) {
        break missingId;
      }

      id = R.id.img_clear_secret2;
      ImageView imgClearSecret2 = ViewBindings.findChildViewById(rootView, id);
      if (imgClearSecret2 == null) {
        break missingId;
      }

      id = R.id.img_secret;
      ImageView imgSecret = ViewBindings.findChildViewById(rootView, id);
      if (imgSecret == null) {
        break missingId;
      }

      id = R.id.img_secret2;
      ImageView imgSecret2 = ViewBindings.findChildViewById(rootView, id);
      if (imgSecret2 == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      TextView tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.tv_verification;
      TextView tvVerification = ViewBindings.findChildViewById(rootView, id);
      if (tvVerification == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found. The cast requires the inflated or supplied
      // root to be a ConstraintLayout.
      return new LoginForgetPwdActivityBinding((ConstraintLayout) rootView, clAccountSecret,
          edtCode, edtPhone, edtSecret, edtSecret2, imgBack, imgClearCode, imgClearCodeDivider,
          imgClearPhone, imgClearSecret, imgClearSecret2, imgSecret, imgSecret2, tv1, tvModify,
          tvVerification);
    }
    // Converts the last attempted ID to its package:type/entry resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
