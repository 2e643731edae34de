/*
 * Binds the login_welcom_activity layout: inflate creates the tree, and bind looks up eight
 * required children by id and stores them in final fields. The children are four ImageViews and
 * four TextViews. Like the other bindings in this package, construction is all-or-nothing: the
 * first child that is not found stops the lookups and throws, naming that id.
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
 * Instances come only from bind, because the constructor is private; every public field is
 * non-null once construction succeeds.
 */
public final class LoginWelcomActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgAgree;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgQq;

  @NonNull
  public final ImageView imgWechat;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvExp;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvOther;

  private LoginWelcomActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgAgree, @NonNull ImageView imgLogo, @NonNull ImageView imgQq,
      @NonNull ImageView imgWechat, @NonNull TextView tvAgree, @NonNull TextView tvExp,
      @NonNull TextView tvLogin, @NonNull TextView tvOther) {
    this.rootView = rootView;
    this.imgAgree = imgAgree;
    this.imgLogo = imgLogo;
    this.imgQq = imgQq;
    this.imgWechat = imgWechat;
    this.tvAgree = tvAgree;
    this.tvExp = tvExp;
    this.tvLogin = tvLogin;
    this.tvOther = tvOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginWelcomActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginWelcomActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params here; attaching happens separately, and
    // it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.login_welcom_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginWelcomActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup below sets id before searching, so a break leaves id pointing at exactly the
    // view that was not found.
    missingId: {
      id = R.id.img_agree;
      // A view with a matching id but a different class would fail the implicit cast to ImageView
      // with ClassCastException, not take the missing-view path.
      ImageView imgAgree = ViewBindings.findChildViewById(rootView, id);
      if (imgAgree == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_qq;
      ImageView imgQq = ViewBindings.findChildViewById(rootView, id);
      if (imgQq == null) {
        break missingId;
      }

      id = R.id.img_wechat;
      ImageView imgWechat = ViewBindings.findChildViewById(rootView, id);
      if (imgWechat == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_exp;
      TextView tvExp = ViewBindings.findChildViewById(rootView, id);
      if (tvExp == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LoginWelcomActivityBinding((ConstraintLayout) rootView, imgAgree, imgLogo, imgQq,
          imgWechat, tvAgree, tvExp, tvLogin, tvOther);
    }
    // For example, if tv_exp is absent, the first six lookups succeed, the seventh breaks, and the
    // message carries the resource name ending in id/tv_exp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
