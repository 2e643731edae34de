/*
 * Binds the dev_add_manual_search_activity2 layout, exposing its cl_icon container, the device
 * image, the title binding and three text views as typed final fields. Either inflate method
 * inflates the layout and then calls bind, and bind can also take a view that was inflated
 * elsewhere. The private constructor is called only from bind, and only after every lookup has
 * succeeded.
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

public final class DevAddManualSearchActivity2Binding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clIcon;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPairTips;

  private DevAddManualSearchActivity2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clIcon, @NonNull ImageView ivDevice, @NonNull TitleBinding title,
      @NonNull TextView tvHint, @NonNull TextView tvNext, @NonNull TextView tvPairTips) {
    this.rootView = rootView;
    this.clIcon = clIcon;
    this.ivDevice = ivDevice;
    this.title = title;
    this.tvHint = tvHint;
    this.tvNext = tvNext;
    this.tvPairTips = tvPairTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevAddManualSearchActivity2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevAddManualSearchActivity2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and the view is added by hand below when
    // attachToParent is true, which makes a null parent with true fail at addView.
    View root = inflater.inflate(R.layout.dev_add_manual_search_activity2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevAddManualSearchActivity2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId:
    {
      // The lookups run in this fixed order, so if both cl_icon and tv_next are absent, only
      // cl_icon is reported.
      id = R.id.cl_icon;
      ConstraintLayout clIcon = ViewBindings.findChildViewById(rootView, id);
      if (clIcon == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Wraps the included title view before the later lookups, so the title binding exists by the
      // time the constructor runs.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_pair_tips;
      TextView tvPairTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPairTips == null) {
        break missingId;
      }

      // The ClassCastException from this cast means the root element is not a ConstraintLayout,
      // not that a child is missing.
      return new DevAddManualSearchActivity2Binding((ConstraintLayout) rootView, clIcon, ivDevice,
          binding_title, tvHint, tvNext, tvPairTips);
    }
    // For example, if tv_pair_tips is the first absent view, id is still R.id.tv_pair_tips, and
    // its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
