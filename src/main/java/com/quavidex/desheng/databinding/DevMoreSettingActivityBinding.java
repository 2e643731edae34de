/*
 * Exposes the views of the dev_more_setting_activity layout as final fields: a name row with its
 * icon, a LinearLayout section, nine TextViews and the title binding. Instances come only from
 * bind, reached directly or through either inflate overload. bind resolves thirteen ids under the
 * root, including title, in field order and constructs the object once every one is found. A
 * missing id stops the scan at that id and raises a NullPointerException carrying its resource
 * name, so later ids are not checked.
 */
package com.quavidex.desheng.databinding;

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

import com.quavidex.desheng.R;

public final class DevMoreSettingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final ImageView imgInName;

  @NonNull
  public final LinearLayout llDev;

  /**
   * Stores the TitleBinding made from the view with id title, not the raw view.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvFind;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvMaintenance;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameTitle;

  @NonNull
  public final TextView tvOta;

  @NonNull
  public final TextView tvRecover;

  @NonNull
  public final TextView tvUnbind;

  /**
   * Only assigns fields. All null checks happen in bind before this is called, so every field here
   * is non-null.
   */
  private DevMoreSettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clName, @NonNull ImageView imgInName, @NonNull LinearLayout llDev,
      @NonNull TitleBinding title, @NonNull TextView tvFind, @NonNull TextView tvGuide,
      @NonNull TextView tvLocation, @NonNull TextView tvMaintenance, @NonNull TextView tvName,
      @NonNull TextView tvNameTitle, @NonNull TextView tvOta, @NonNull TextView tvRecover,
      @NonNull TextView tvUnbind) {
    this.rootView = rootView;
    this.clName = clName;
    this.imgInName = imgInName;
    this.llDev = llDev;
    this.title = title;
    this.tvFind = tvFind;
    this.tvGuide = tvGuide;
    this.tvLocation = tvLocation;
    this.tvMaintenance = tvMaintenance;
    this.tvName = tvName;
    this.tvNameTitle = tvNameTitle;
    this.tvOta = tvOta;
    this.tvRecover = tvRecover;
    this.tvUnbind = tvUnbind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevMoreSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevMoreSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, which bind needs. Attaching
    // is done separately with addView, and only when a non-null parent is supplied.
    View root = inflater.inflate(R.layout.dev_more_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevMoreSettingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup so that a break leaves it naming the missing view.
    // Example: if every view up to tv_location exists but tv_maintenance does not, id is
    // R.id.tv_maintenance at the break, and tv_name through tv_unbind are never searched.
    missingId: {
      id = R.id.cl_name;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.img_in_name;
      ImageView imgInName = ViewBindings.findChildViewById(rootView, id);
      if (imgInName == null) {
        break missingId;
      }

      id = R.id.ll_dev;
      LinearLayout llDev = ViewBindings.findChildViewById(rootView, id);
      if (llDev == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The found title view is converted to its TitleBinding right after its null check, before
      // the TextView lookups.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_find;
      TextView tvFind = ViewBindings.findChildViewById(rootView, id);
      if (tvFind == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_maintenance;
      TextView tvMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintenance == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_title;
      TextView tvNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_ota;
      TextView tvOta = ViewBindings.findChildViewById(rootView, id);
      if (tvOta == null) {
        break missingId;
      }

      id = R.id.tv_recover;
      TextView tvRecover = ViewBindings.findChildViewById(rootView, id);
      if (tvRecover == null) {
        break missingId;
      }

      id = R.id.tv_unbind;
      TextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbind == null) {
        break missingId;
      }

      // Runs only when all thirteen lookups succeeded. The root is cast rather than looked up, so
      // a root that is not a ConstraintLayout throws ClassCastException here.
      return new DevMoreSettingActivityBinding((ConstraintLayout) rootView, clName, imgInName,
          llDev, binding_title, tvFind, tvGuide, tvLocation, tvMaintenance, tvName, tvNameTitle,
          tvOta, tvRecover, tvUnbind);
    }
    // Only a break reaches this point. The message uses the id's full resource name instead of its
    // integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
