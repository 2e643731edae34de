/*
 * Binds the activity_edit_info layout to typed references for ten required children, among them an
 * ImageFilterView, two ConstraintLayout rows and a nested TitleBinding. The inflate methods
 * inflate the layout and pass its root to bind, and bind may also be given a root inflated
 * elsewhere. bind searches for each id in a fixed order and builds the object only when every
 * lookup succeeds. On the first miss it throws a NullPointerException with that id's resource
 * name, and later ids are not checked.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class ActivityEditInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * avatar is bound as a TextView; the ImageFilterView is in avatarValue.
   */
  @NonNull
  public final TextView avatar;

  @NonNull
  public final ImageFilterView avatarValue;

  @NonNull
  public final ConstraintLayout clAccount;

  @NonNull
  public final ConstraintLayout clNickname;

  @NonNull
  public final ImageView imgInNickname;

  @NonNull
  public final TextView nicknameValue;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountTitle;

  @NonNull
  public final TextView tvNicknameTitle;

  /**
   * Private, so instances come only from bind, with every argument already found.
   */
  private ActivityEditInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView avatar,
                                  @NonNull ImageFilterView avatarValue,
                                  @NonNull ConstraintLayout clAccount,
                                  @NonNull ConstraintLayout clNickname,
                                  @NonNull ImageView imgInNickname,
                                  @NonNull TextView nicknameValue, @NonNull TitleBinding title,
                                  @NonNull TextView tvAccount, @NonNull TextView tvAccountTitle,
                                  @NonNull TextView tvNicknameTitle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarValue = avatarValue;
    this.clAccount = clAccount;
    this.clNickname = clNickname;
    this.imgInNickname = imgInNickname;
    this.nicknameValue = nicknameValue;
    this.title = title;
    this.tvAccount = tvAccount;
    this.tvAccountTitle = tvAccountTitle;
    this.tvNicknameTitle = tvNicknameTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, typed as a ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so that inflate returns the layout root rather than parent;
    // passing parent still gives the root its layout params.
    View root = inflater.inflate(R.layout.activity_edit_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditInfoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    // Any lookup that returns null breaks to the exception path after this block; only the final
    // return leaves bind normally.
    missingId:
    {
      id = R.id.avatar;
      TextView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_value;
      ImageFilterView avatarValue = ViewBindings.findChildViewById(rootView, id);
      if (avatarValue == null) {
        break missingId;
      }

      id = R.id.cl_account;
      ConstraintLayout clAccount = ViewBindings.findChildViewById(rootView, id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.cl_nickname;
      ConstraintLayout clNickname = ViewBindings.findChildViewById(rootView, id);
      if (clNickname == null) {
        break missingId;
      }

      id = R.id.img_in_nickname;
      ImageView imgInNickname = ViewBindings.findChildViewById(rootView, id);
      if (imgInNickname == null) {
        break missingId;
      }

      id = R.id.nickname_value;
      TextView nicknameValue = ViewBindings.findChildViewById(rootView, id);
      if (nicknameValue == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title view is turned into its own binding before the lookups of tv_account and later
      // ids run.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_title;
      TextView tvAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_nickname_title;
      TextView tvNicknameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameTitle == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityEditInfoBinding((ConstraintLayout) rootView, avatar, avatarValue,
          clAccount, clNickname, imgInNickname, nicknameValue, binding_title, tvAccount,
          tvAccountTitle, tvNicknameTitle);
    }
    // id holds the first missing id, so a layout lacking both cl_account and tv_account reports
    // cl_account.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
