/*
 * Binds dev_add_finding, a ConstraintLayout with one image and two text views, which
 * DevAddActivityBinding also binds as its lay_finding include. inflate builds the layout, and bind
 * looks up img_search, tv_finding and tv_text1 in that order. bind throws a NullPointerException
 * with the resource name of the first one that is missing.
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

public final class DevAddFindingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final TextView tvFinding;

  @NonNull
  public final TextView tvText1;

  /**
   * Private, so the only way in is bind, which guarantees every argument was found.
   */
  private DevAddFindingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgSearch,
      @NonNull TextView tvFinding, @NonNull TextView tvText1) {
    this.rootView = rootView;
    this.imgSearch = imgSearch;
    this.tvFinding = tvFinding;
    this.tvText1 = tvText1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevAddFindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevAddFindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it only on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dev_add_finding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevAddFindingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if tv_finding is absent, img_search is found, the next break fires, and id
    // stays at R.id.tv_finding; tv_text1 is never searched for.
    missingId: {
      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.tv_finding;
      TextView tvFinding = ViewBindings.findChildViewById(rootView, id);
      if (tvFinding == null) {
        break missingId;
      }

      id = R.id.tv_text1;
      TextView tvText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and runs only after all three lookups pass.
      return new DevAddFindingBinding((ConstraintLayout) rootView, imgSearch, tvFinding, tvText1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
