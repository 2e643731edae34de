/*
 * Provides typed references into the dev_ota_activity layout under a ConstraintLayout root: a
 * Guideline, two ImageViews, four TextViews and the title binding. inflate creates the layout and
 * delegates to bind. bind resolves the eight ids in order and returns a binding only when all are
 * present; otherwise it throws a NullPointerException with the name of the first missing id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class DevOtaActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper view. It is looked up and held like the other children,
   * and bind fails without it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imgNew;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvVersion;

  private DevOtaActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView icon, @NonNull ImageView imgNew, @NonNull TitleBinding title,
      @NonNull TextView tvContent, @NonNull TextView tvName, @NonNull TextView tvUpgrade,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.icon = icon;
    this.imgNew = imgNew;
    this.title = title;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvUpgrade = tvUpgrade;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevOtaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevOtaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root. attachToParent true then
    // adds it to parent, which must not be null on that path.
    View root = inflater.inflate(R.layout.dev_ota_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevOtaActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The guideline is looked up first, so a layout without it fails here before any image or
      // text view is checked.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.img_new;
      ImageView imgNew = ViewBindings.findChildViewById(rootView, id);
      if (imgNew == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The field gets the TitleBinding built from the found view, not the view itself.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The root is cast, not looked up, so
      // a root of another type throws ClassCastException.
      return new DevOtaActivityBinding((ConstraintLayout) rootView, guideline, icon, imgNew,
          binding_title, tvContent, tvName, tvUpgrade, tvVersion);
    }
    // Reached only through a break, with id holding the first missing view's id. Its
    // package:type/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
