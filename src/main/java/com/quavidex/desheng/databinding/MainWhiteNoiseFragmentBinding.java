/*
 * Binds the main_white_noise_fragment layout, a RelativeLayout holding four required ImageViews.
 * bind checks the four ids in order. It then reuses the root itself as relBg, so relBg and
 * getRoot() return the same object.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class MainWhiteNoiseFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageCenter;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageMenu;

  @NonNull
  public final ImageView imageRight;

  /**
   * Refers to the same RelativeLayout as rootView.
   */
  @NonNull
  public final RelativeLayout relBg;

  private MainWhiteNoiseFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageCenter, @NonNull ImageView imageLeft, @NonNull ImageView imageMenu,
      @NonNull ImageView imageRight, @NonNull RelativeLayout relBg) {
    this.rootView = rootView;
    this.imageCenter = imageCenter;
    this.imageLeft = imageLeft;
    this.imageMenu = imageMenu;
    this.imageRight = imageRight;
    this.relBg = relBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainWhiteNoiseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainWhiteNoiseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.main_white_noise_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainWhiteNoiseFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // On a miss, the break keeps the id of the absent image so the message can name it. For
    // example, if image_menu is missing, only image_menu is reported, because image_right is never
    // checked.
    missingId: {
      id = R.id.image_center;
      ImageView imageCenter = ViewBindings.findChildViewById(rootView, id);
      if (imageCenter == null) {
        break missingId;
      }

      id = R.id.image_left;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.image_menu;
      ImageView imageMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageMenu == null) {
        break missingId;
      }

      id = R.id.image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      // The root is not searched for. findChildViewById looks only among the root's children, so
      // the root view is used directly.
      RelativeLayout relBg = (RelativeLayout) rootView;

      // Both arguments are the same cast root, and a root that is not a RelativeLayout throws
      // ClassCastException.
      return new MainWhiteNoiseFragmentBinding((RelativeLayout) rootView, imageCenter, imageLeft,
          imageMenu, imageRight, relBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
