/*
 * Gives typed access to the views of the dev_edit_name_activity layout. inflate creates the tree,
 * and bind looks up the five required views by id, wraps the title in a TitleBinding and builds
 * the object through the private constructor. If any id is missing, bind throws instead of
 * returning, so every field of an instance is non-null.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class DevEditNameActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final ImageView imgClear;

  /**
   * Built by TitleBinding.bind over the view with id title, so the title's inner views come
   * through this binding.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTipLhdc;

  /**
   * Called only from bind once every lookup has succeeded.
   */
  private DevEditNameActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtName, @NonNull ImageView imgClear, @NonNull TitleBinding title,
      @NonNull TextView tvTip, @NonNull TextView tvTipLhdc) {
    this.rootView = rootView;
    this.edtName = edtName;
    this.imgClear = imgClear;
    this.title = title;
    this.tvTip = tvTip;
    this.tvTipLhdc = tvTipLhdc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevEditNameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevEditNameActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's root rather than the parent. A non-null parent
    // only lends layout params, and attaching happens next, with parent required to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dev_edit_name_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevEditNameActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // A failed lookup breaks past the return to the throw with id set to that view. With edt_name
    // present but img_clear absent, the message names img_clear and the later ids are not checked.
    missingId: {
      id = R.id.edt_name;
      EditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.img_clear;
      ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_tip_lhdc;
      TextView tvTipLhdc = ViewBindings.findChildViewById(rootView, id);
      if (tvTipLhdc == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's top element is a ConstraintLayout.
      return new DevEditNameActivityBinding((ConstraintLayout) rootView, edtName, imgClear,
          binding_title, tvTip, tvTipLhdc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
