/*
 * Gives typed access to the nine child views of the layout_login_phone layout under a
 * ConstraintLayout root: two text inputs, four image views and three text views. Callers inflate
 * through one of the inflate overloads or pass an inflated root to bind. bind looks up each id in
 * alphabetical order of its name, and it creates the object through the private constructor only
 * when all nine are present. The public fields therefore never hold null on a returned binding. A
 * missing id ends the process with a NullPointerException naming that id.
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

public final class LayoutLoginPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both input fields are typed as EditText, and bind casts each lookup to that type at
   * assignment.
   */
  @NonNull
  public final EditText edtCode;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final ImageView imgAgree;

  @NonNull
  public final ImageView imgClearCode;

  @NonNull
  public final ImageView imgClearCodeDivider;

  @NonNull
  public final ImageView imgClearPhone;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvVerification;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The arguments
   * follow the same alphabetical order as the lookups.
   */
  private LayoutLoginPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtCode,
      @NonNull EditText edtPhone, @NonNull ImageView imgAgree, @NonNull ImageView imgClearCode,
      @NonNull ImageView imgClearCodeDivider, @NonNull ImageView imgClearPhone,
      @NonNull TextView tvAgree, @NonNull TextView tvLogin, @NonNull TextView tvVerification) {
    this.rootView = rootView;
    this.edtCode = edtCode;
    this.edtPhone = edtPhone;
    this.imgAgree = imgAgree;
    this.imgClearCode = imgClearCode;
    this.imgClearCodeDivider = imgClearCodeDivider;
    this.imgClearPhone = imgClearPhone;
    this.tvAgree = tvAgree;
    this.tvLogin = tvLogin;
    this.tvVerification = tvVerification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. The root is attached just below
    // when attachToParent is true, and parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_login_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginPhoneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Lookups run alphabetically, so when several ids are missing the reported one is the
      // alphabetically first. For example, edt_code is reported before edt_phone.
      id = R.id.edt_code;
      // A view under edt_code that is not an EditText throws ClassCastException at this
      // assignment, before the null check.
      EditText edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.edt_phone;
      EditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.img_agree;
      ImageView imgAgree = ViewBindings.findChildViewById(rootView, id);
      if (imgAgree == null) {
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

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_verification;
      TextView tvVerification = ViewBindings.findChildViewById(rootView, id);
      if (tvVerification == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new LayoutLoginPhoneBinding((ConstraintLayout) rootView, edtCode, edtPhone, imgAgree,
          imgClearCode, imgClearCodeDivider, imgClearPhone, tvAgree, tvLogin, tvVerification);
    }
    // Reached only after a break. If the first six views are found and tv_agree is not, id still
    // holds tv_agree, and its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
