/*
 * Binds the layout R.layout.login_phone_activity to typed fields. Besides eleven plain views, it
 * wraps two included sub-layouts by calling LayoutLoginPhoneBinding.bind and
 * LayoutLoginSecretBinding.bind on the views found at lay_phone and lay_secret. Those nested
 * bindings are stored as fields next to the plain views. inflate creates the tree and passes the
 * root to bind, which checks each ID in order and throws on the first one it cannot find. The root
 * must be a ConstraintLayout.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

/**
 * All fields are final and filled only by bind through the private constructor, so each one is
 * non-null after construction.
 */
public final class LoginPhoneActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAccountSecret;

  @NonNull
  public final ImageView imgBack;

  /**
   * Typed as View rather than ImageView, so this ID may belong to any kind of view without failing
   * the cast in bind; the same holds for imgSecret.
   */
  @NonNull
  public final View imgPhone;

  @NonNull
  public final ImageView imgQq;

  @NonNull
  public final View imgSecret;

  @NonNull
  public final ImageView imgWechat;

  /**
   * Holds a nested binding rather than a raw view; its inner views are reached through this
   * object's own fields.
   */
  @NonNull
  public final LayoutLoginPhoneBinding layPhone;

  /**
   * Built by LayoutLoginSecretBinding.bind on the lay_secret view, so its nine inner views are
   * looked up beneath that view, not across the whole screen.
   */
  @NonNull
  public final LayoutLoginSecretBinding laySecret;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSecret;

  private LoginPhoneActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAccountSecret, @NonNull ImageView imgBack, @NonNull View imgPhone,
      @NonNull ImageView imgQq, @NonNull View imgSecret, @NonNull ImageView imgWechat,
      @NonNull LayoutLoginPhoneBinding layPhone, @NonNull LayoutLoginSecretBinding laySecret,
      @NonNull TextView tv1, @NonNull TextView tvOther, @NonNull TextView tvPhone,
      @NonNull TextView tvRegister, @NonNull TextView tvSecret) {
    this.rootView = rootView;
    this.clAccountSecret = clAccountSecret;
    this.imgBack = imgBack;
    this.imgPhone = imgPhone;
    this.imgQq = imgQq;
    this.imgSecret = imgSecret;
    this.imgWechat = imgWechat;
    this.layPhone = layPhone;
    this.laySecret = laySecret;
    this.tv1 = tv1;
    this.tvOther = tvOther;
    this.tvPhone = tvPhone;
    this.tvRegister = tvRegister;
    this.tvSecret = tvSecret;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPhoneActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.login_phone_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPhoneActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // id tracks the ID being tried, so a break reports the first missing view in this order. If
    // both img_qq and tv_secret are absent, img_qq is named.
    missingId: {
      id = R.id.cl_account_secret;
      ConstraintLayout clAccountSecret = ViewBindings.findChildViewById(rootView, id);
      if (clAccountSecret == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_phone;
      View imgPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.img_qq;
      ImageView imgQq = ViewBindings.findChildViewById(rootView, id);
      if (imgQq == null) {
        break missingId;
      }

      id = R.id.img_secret;
      View imgSecret = ViewBindings.findChildViewById(rootView, id);
      if (imgSecret == null) {
        break missingId;
      }

      id = R.id.img_wechat;
      ImageView imgWechat = ViewBindings.findChildViewById(rootView, id);
      if (imgWechat == null) {
        break missingId;
      }

      id = R.id.lay_phone;
      View layPhone = ViewBindings.findChildViewById(rootView, id);
      if (layPhone == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Anything it throws leaves this method
      // at once, and tv_1 through tv_secret are never checked.
      LayoutLoginPhoneBinding binding_layPhone = LayoutLoginPhoneBinding.bind(layPhone);

      id = R.id.lay_secret;
      View laySecret = ViewBindings.findChildViewById(rootView, id);
      if (laySecret == null) {
        break missingId;
      }
      // A missing inner view is reported by LayoutLoginSecretBinding.bind's own exception with the
      // inner ID, not through this method's break. That call also throws ClassCastException if
      // laySecret is not a ConstraintLayout.
      LayoutLoginSecretBinding binding_laySecret = LayoutLoginSecretBinding.bind(laySecret);

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_secret;
      TextView tvSecret = ViewBindings.findChildViewById(rootView, id);
      if (tvSecret == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups and both nested binds succeed. The root cast
      // requires a ConstraintLayout.
      return new LoginPhoneActivityBinding((ConstraintLayout) rootView, clAccountSecret, imgBack,
          imgPhone, imgQq, imgSecret, imgWechat, binding_layPhone, binding_laySecret, tv1, tvOther,
          tvPhone, tvRegister, tvSecret);
    }
    // Turns the ID that broke the block into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
