/*
 * Gives typed access to the four child views of the fragment_upgrade_successl_dm02 layout, two
 * images and two text views, under a ConstraintLayout root. Each inflate overload inflates the
 * layout and hands the root to bind. bind resolves every id before it constructs the object, so
 * the public fields are filled once construction succeeds. If an id is absent, the call throws
 * instead of returning a partial binding.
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

public final class FragmentUpgradeSuccesslDm02Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imgSuccess;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSuccess;

  private FragmentUpgradeSuccesslDm02Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull ImageView imgSuccess, @NonNull TextView tvName,
      @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.icon = icon;
    this.imgSuccess = imgSuccess;
    this.tvName = tvName;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpgradeSuccesslDm02Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpgradeSuccesslDm02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the root separate so it can be bound. It is attached
    // afterwards only on request, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_upgrade_successl_dm02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeSuccesslDm02Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // The lookups run alphabetically by id name, which decides which id is named when more than
      // one is missing.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.img_success;
      ImageView imgSuccess = ViewBindings.findChildViewById(rootView, id);
      if (imgSuccess == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new FragmentUpgradeSuccesslDm02Binding((ConstraintLayout) rootView, icon, imgSuccess,
          tvName, tvSuccess);
    }
    // With icon present and img_success missing, the break leaves id at img_success, and that full
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
