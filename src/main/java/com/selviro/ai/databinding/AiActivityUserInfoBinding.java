/*
 * Holds typed references to the views of the ai_activity_user_info layout, so callers reach its
 * eighteen child views as plain fields instead of looking them up by id. Both inflate methods
 * build the view tree and pass its root to bind. bind looks up each child id under that root and
 * hands the results to the private constructor. Because bind is the only caller of that
 * constructor, a binding exists only when every listed view was found; otherwise bind throws and
 * nothing is returned.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.ai.R;

/**
 * Implementing ViewBinding lets shared code reach the root through getRoot without knowing which
 * layout class it holds.
 */
public final class AiActivityUserInfoBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout, which is reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDeviceActivation;

  @NonNull
  public final ConstraintLayout clTitleBar;

  /**
   * Declared as the Material ShapeableImageView, so callers can use its shape and stroke API
   * without a cast.
   */
  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVipBg;

  @NonNull
  public final LinearLayout llAvatar;

  /**
   * The ShapeLinearLayout fields must match the tags used in the layout: findChildViewById is
   * generic, so a view of another class fails with ClassCastException when bind assigns it to this
   * type.
   */
  @NonNull
  public final ShapeLinearLayout llDeleteAccount;

  @NonNull
  public final ShapeLinearLayout llEmail;

  @NonNull
  public final ShapeLinearLayout llNickname;

  @NonNull
  public final ShapeLinearLayout llPassword;

  @NonNull
  public final ShapeLinearLayout llPhone;

  @NonNull
  public final TextView tvDeviceActivation;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvNicknameTitle;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to create a binding; it stores the references without
   * checking them and relies on bind having already rejected nulls.
   */
  private AiActivityUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDeviceActivation, @NonNull ConstraintLayout clTitleBar,
      @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivVipBg,
      @NonNull LinearLayout llAvatar, @NonNull ShapeLinearLayout llDeleteAccount,
      @NonNull ShapeLinearLayout llEmail, @NonNull ShapeLinearLayout llNickname,
      @NonNull ShapeLinearLayout llPassword, @NonNull ShapeLinearLayout llPhone,
      @NonNull TextView tvDeviceActivation, @NonNull TextView tvEmail, @NonNull TextView tvLogout,
      @NonNull TextView tvNickname, @NonNull TextView tvNicknameTitle, @NonNull TextView tvPhone,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clDeviceActivation = clDeviceActivation;
    this.clTitleBar = clTitleBar;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivVipBg = ivVipBg;
    this.llAvatar = llAvatar;
    this.llDeleteAccount = llDeleteAccount;
    this.llEmail = llEmail;
    this.llNickname = llNickname;
    this.llPassword = llPassword;
    this.llPhone = llPhone;
    this.tvDeviceActivation = tvDeviceActivation;
    this.tvEmail = tvEmail;
    this.tvLogout = tvLogout;
    this.tvNickname = tvNickname;
    this.tvNicknameTitle = tvNicknameTitle;
    this.tvPhone = tvPhone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, but
    // attach is false. With attach true, inflate would return the parent rather than the layout
    // root, and bind must receive the layout root, so the root is added by hand below.
    View root = inflater.inflate(R.layout.ai_activity_user_info, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityUserInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view that was
    // not found, which skips the return, so reaching the code after the block means a lookup
    // failed. The label and the String local below share the name missingId, but Java keeps labels
    // and variables in separate namespaces.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent, the exception names the
      // first one in this sequence. For example, if both cl_title_bar and tv_title are absent,
      // cl_title_bar is the one reported.
      id = R.id.cl_device_activation;
      ConstraintLayout clDeviceActivation = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceActivation == null) {
        break missingId;
      }

      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_vip_bg;
      ImageView ivVipBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVipBg == null) {
        break missingId;
      }

      id = R.id.ll_avatar;
      LinearLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.ll_delete_account;
      ShapeLinearLayout llDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteAccount == null) {
        break missingId;
      }

      id = R.id.ll_email;
      ShapeLinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_nickname;
      ShapeLinearLayout llNickname = ViewBindings.findChildViewById(rootView, id);
      if (llNickname == null) {
        break missingId;
      }

      id = R.id.ll_password;
      ShapeLinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      ShapeLinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.tv_device_activation;
      TextView tvDeviceActivation = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceActivation == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_nickname_title;
      TextView tvNicknameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null.
      return new AiActivityUserInfoBinding((ConstraintLayout) rootView, clDeviceActivation,
          clTitleBar, ivAvatar, ivBack, ivVipBg, llAvatar, llDeleteAccount, llEmail, llNickname,
          llPassword, llPhone, tvDeviceActivation, tvEmail, tvLogout, tvNickname, tvNicknameTitle,
          tvPhone, tvTitle);
    }
    // getResourceName turns the int id into package:type/entry text, so a missing tv_title
    // produces a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
