/*
 * Binds the layout R.layout.login_binding_activity to typed fields. inflate creates the tree and
 * passes its root to bind, which resolves ten child views by ID in a fixed order. It then builds
 * the instance through the private constructor, and getRoot exposes the root afterwards. A missing
 * ID or a root that is not a ConstraintLayout makes bind throw instead of returning a partly
 * filled object.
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
 * Every public field is final and non-null once bind returns, so callers can use the views without
 * null checks.
 */
public final class LoginBindingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAccountSecret;

  @NonNull
  public final EditText edtCode;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgClearCode;

  @NonNull
  public final ImageView imgClearCodeDivider;

  @NonNull
  public final ImageView imgClearPhone;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvVerification;

  private LoginBindingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAccountSecret, @NonNull EditText edtCode,
      @NonNull EditText edtPhone, @NonNull ImageView imgBack, @NonNull ImageView imgClearCode,
      @NonNull ImageView imgClearCodeDivider, @NonNull ImageView imgClearPhone,
      @NonNull TextView tv1, @NonNull TextView tvBind, @NonNull TextView tvVerification) {
    this.rootView = rootView;
    this.clAccountSecret = clAccountSecret;
    this.edtCode = edtCode;
    this.edtPhone = edtPhone;
    this.imgBack = imgBack;
    this.imgClearCode = imgClearCode;
    this.imgClearCodeDivider = imgClearCodeDivider;
    this.imgClearPhone = imgClearPhone;
    this.tv1 = tv1;
    this.tvBind = tvBind;
    this.tvVerification = tvVerification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBindingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the root then has no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBindingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. A true attachToParent goes through addView
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.login_binding_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBindingActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order below, and the first failure wins. If both edt_code and tv_bind are
    // missing, edt_code is reported because it is checked earlier.
    missingId: {
      id = R.id.cl_account_secret;
      // The generic lookup casts to the declared type. A view with this ID that is not a
      // ConstraintLayout throws ClassCastException here, rather than taking the missing-view path.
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

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tv_verification;
      TextView tvVerification = ViewBindings.findChildViewById(rootView, id);
      if (tvVerification == null) {
        break missingId;
      }

      // Only reached when all ten lookups found a view; the root cast fails with
      // ClassCastException for any other root type.
      return new LoginBindingActivityBinding((ConstraintLayout) rootView, clAccountSecret, edtCode,
          edtPhone, imgBack, imgClearCode, imgClearCodeDivider, imgClearPhone, tv1, tvBind,
          tvVerification);
    }
    // id still holds the ID of the lookup that broke out. Its resource name, of the form
    // package:id/entry, is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
