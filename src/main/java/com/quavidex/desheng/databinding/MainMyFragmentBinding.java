/*
 * Binds the main_my_fragment layout to fourteen public view fields plus a NestedScrollView root.
 * Callers either inflate the layout through one of the two inflate methods or hand an existing
 * tree to bind. Both paths end in bind, which checks every required id in turn and builds the
 * object only when all are present. Because the constructor is private, every instance has passed
 * those checks, and its fields never change after construction.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class MainMyFragmentBinding implements ViewBinding {
  /**
   * The scroll container at the top of the tree, exposed through getRoot with its concrete type
   * instead of plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clAbout;

  @NonNull
  public final ConstraintLayout clFeedback;

  /**
   * Like the other cl fields, typed as ConstraintLayout; a view with this id but another class
   * fails inside the lookup rather than here.
   */
  @NonNull
  public final ConstraintLayout clMenuTop;

  @NonNull
  public final ConstraintLayout clMessage;

  @NonNull
  public final ConstraintLayout clPower;

  @NonNull
  public final ConstraintLayout clQuestion;

  @NonNull
  public final ConstraintLayout clSetting;

  @NonNull
  public final ConstraintLayout clVersion;

  @NonNull
  public final ImageFilterView imgAvatar;

  @NonNull
  public final ImageView imgNew;

  @NonNull
  public final TextView tvDev;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVersion;

  /**
   * Only bind calls this, after confirming each argument is non-null, so the annotations hold for
   * every instance.
   */
  private MainMyFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clAbout, @NonNull ConstraintLayout clFeedback,
      @NonNull ConstraintLayout clMenuTop, @NonNull ConstraintLayout clMessage,
      @NonNull ConstraintLayout clPower, @NonNull ConstraintLayout clQuestion,
      @NonNull ConstraintLayout clSetting, @NonNull ConstraintLayout clVersion,
      @NonNull ImageFilterView imgAvatar, @NonNull ImageView imgNew, @NonNull TextView tvDev,
      @NonNull TextView tvLogin, @NonNull TextView tvName, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.clAbout = clAbout;
    this.clFeedback = clFeedback;
    this.clMenuTop = clMenuTop;
    this.clMessage = clMessage;
    this.clPower = clPower;
    this.clQuestion = clQuestion;
    this.clSetting = clSetting;
    this.clVersion = clVersion;
    this.imgAvatar = imgAvatar;
    this.imgNew = imgNew;
    this.tvDev = tvDev;
    this.tvLogin = tvLogin;
    this.tvName = tvName;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent. Without a parent, the inflater has
    // nothing to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind works on the same detached or freshly attached root in
    // both cases. When attachToParent is true, a null parent makes the addView call below throw.
    View root = inflater.inflate(R.layout.main_my_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMyFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block turns the fourteen null checks into one exit. Whichever lookup fails first
    // leaves its id in id, and control jumps past the return to the error code.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the earliest is
      // reported. For example, if cl_power and tv_name are both missing, the message names
      // cl_power.
      id = R.id.cl_about;
      ConstraintLayout clAbout = ViewBindings.findChildViewById(rootView, id);
      if (clAbout == null) {
        break missingId;
      }

      id = R.id.cl_feedback;
      ConstraintLayout clFeedback = ViewBindings.findChildViewById(rootView, id);
      if (clFeedback == null) {
        break missingId;
      }

      id = R.id.cl_menu_top;
      ConstraintLayout clMenuTop = ViewBindings.findChildViewById(rootView, id);
      if (clMenuTop == null) {
        break missingId;
      }

      id = R.id.cl_message;
      ConstraintLayout clMessage = ViewBindings.findChildViewById(rootView, id);
      if (clMessage == null) {
        break missingId;
      }

      id = R.id.cl_power;
      ConstraintLayout clPower = ViewBindings.findChildViewById(rootView, id);
      if (clPower == null) {
        break missingId;
      }

      id = R.id.cl_question;
      ConstraintLayout clQuestion = ViewBindings.findChildViewById(rootView, id);
      if (clQuestion == null) {
        break missingId;
      }

      id = R.id.cl_setting;
      ConstraintLayout clSetting = ViewBindings.findChildViewById(rootView, id);
      if (clSetting == null) {
        break missingId;
      }

      id = R.id.cl_version;
      ConstraintLayout clVersion = ViewBindings.findChildViewById(rootView, id);
      if (clVersion == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ImageFilterView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_new;
      ImageView imgNew = ViewBindings.findChildViewById(rootView, id);
      if (imgNew == null) {
        break missingId;
      }

      id = R.id.tv_dev;
      TextView tvDev = ViewBindings.findChildViewById(rootView, id);
      if (tvDev == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only after all fourteen views were found. The cast requires a NestedScrollView
      // root and otherwise throws ClassCastException.
      return new MainMyFragmentBinding((NestedScrollView) rootView, clAbout, clFeedback,
          clMenuTop, clMessage, clPower, clQuestion, clSetting, clVersion, imgAvatar, imgNew,
          tvDev, tvLogin, tvName, tvVersion);
    }
    // getResourceName turns the numeric id into a readable "package:type/entry" form, such as
    // "<package>:id/tv_version", for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
