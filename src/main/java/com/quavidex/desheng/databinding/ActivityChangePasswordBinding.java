/*
 * Binds the change-password form to typed fields: the phone and code inputs, the two password
 * inputs, the image views beside them, the tv_modify and tv_verification texts, and the included
 * title bar. inflate builds the layout, and bind looks up all fourteen required views in a fixed
 * order. bind throws at the first view that is missing, so a returned binding never holds a null
 * field.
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
 * Holds the views of activity_change_password.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtCode;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final EditText edtSecret;

  @NonNull
  public final EditText edtSecret2;

  @NonNull
  public final ImageView imgClearCode;

  /**
   * The layout must give img_clear_code_divider an ImageView or a subclass. findChildViewById
   * casts to the declared type, so any other view type fails in bind with a ClassCastException
   * rather than the missing-view error.
   */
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
  public final TitleBinding title;

  @NonNull
  public final TextView tvModify;

  @NonNull
  public final TextView tvVerification;

  /**
   * Private, so bindings are made only through inflate or bind, which check every view first.
   */
  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtCode, @NonNull EditText edtPhone, @NonNull EditText edtSecret,
      @NonNull EditText edtSecret2, @NonNull ImageView imgClearCode,
      @NonNull ImageView imgClearCodeDivider, @NonNull ImageView imgClearPhone,
      @NonNull ImageView imgClearSecret, @NonNull ImageView imgClearSecret2,
      @NonNull ImageView imgSecret, @NonNull ImageView imgSecret2, @NonNull TitleBinding title,
      @NonNull TextView tvModify, @NonNull TextView tvVerification) {
    this.rootView = rootView;
    this.edtCode = edtCode;
    this.edtPhone = edtPhone;
    this.edtSecret = edtSecret;
    this.edtSecret2 = edtSecret2;
    this.imgClearCode = imgClearCode;
    this.imgClearCodeDivider = imgClearCodeDivider;
    this.imgClearPhone = imgClearPhone;
    this.imgClearSecret = imgClearSecret;
    this.imgClearSecret2 = imgClearSecret2;
    this.imgSecret = imgSecret;
    this.imgSecret2 = imgSecret2;
    this.title = title;
    this.tvModify = tvModify;
    this.tvVerification = tvVerification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false even when attachToParent is true, so the view is added
    // afterwards with addView. The parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the constructor's parameters. id is reassigned before each
    // one, so after a break it names the view that was absent. For example, a layout without
    // edt_secret2 fails on the fourth lookup, and the message names that id.
    missingId: {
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

      id = R.id.edt_secret2;
      EditText edtSecret2 = ViewBindings.findChildViewById(rootView, id);
      if (edtSecret2 == null) {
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

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The included layout's root is found by the include's id and wrapped by TitleBinding.bind,
      // so its views are reached as title's fields.
      TitleBinding binding_title = TitleBinding.bind(title);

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

      // The root is cast to ConstraintLayout, the type getRoot returns; binding a view with any
      // other root fails here.
      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, edtCode, edtPhone,
          edtSecret, edtSecret2, imgClearCode, imgClearCodeDivider, imgClearPhone, imgClearSecret,
          imgClearSecret2, imgSecret, imgSecret2, binding_title, tvModify, tvVerification);
    }
    // getResourceName gives the package-qualified name, of the form package:id/tv_modify, which
    // goes into the NullPointerException's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
