/*
 * Binds the password-login layout R.layout.layout_login_secret to typed fields. inflate builds the
 * view tree and hands its root to bind. bind looks up nine child views by ID and passes them, with
 * the root, to the private constructor. The root must be a ConstraintLayout and every listed ID
 * must resolve, or bind throws before any instance exists.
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
 * Instances come only from bind, so every field is set exactly once with a view that bind actually
 * found.
 */
public final class LayoutLoginSecretBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final EditText edtSecret;

  @NonNull
  public final ImageView imgAgree;

  @NonNull
  public final ImageView imgClearCode;

  @NonNull
  public final ImageView imgClearPhone;

  @NonNull
  public final ImageView imgSecret;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvForgotPwd;

  @NonNull
  public final TextView tvLogin;

  private LayoutLoginSecretBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtPhone,
      @NonNull EditText edtSecret, @NonNull ImageView imgAgree, @NonNull ImageView imgClearCode,
      @NonNull ImageView imgClearPhone, @NonNull ImageView imgSecret, @NonNull TextView tvAgree,
      @NonNull TextView tvForgotPwd, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.edtPhone = edtPhone;
    this.edtSecret = edtSecret;
    this.imgAgree = imgAgree;
    this.imgClearCode = imgClearCode;
    this.imgClearPhone = imgClearPhone;
    this.imgSecret = imgSecret;
    this.tvAgree = tvAgree;
    this.tvForgotPwd = tvForgotPwd;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginSecretBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginSecretBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent while leaving
    // attachment to the next step. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_login_secret, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginSecretBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // id always holds the ID being tried, so on any break it names the missing view. If tv_login
    // alone is absent, the eight earlier lookups succeed and id is R.id.tv_login when the block is
    // left.
    missingId: {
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

      id = R.id.img_clear_phone;
      ImageView imgClearPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgClearPhone == null) {
        break missingId;
      }

      id = R.id.img_secret;
      ImageView imgSecret = ViewBindings.findChildViewById(rootView, id);
      if (imgSecret == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_forgot_pwd;
      TextView tvForgotPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPwd == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutLoginSecretBinding((ConstraintLayout) rootView, edtPhone, edtSecret,
          imgAgree, imgClearCode, imgClearPhone, imgSecret, tvAgree, tvForgotPwd, tvLogin);
    }
    // getResourceName turns the numeric ID into a package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
