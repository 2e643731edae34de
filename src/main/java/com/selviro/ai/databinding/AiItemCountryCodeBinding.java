/*
 * Binds a list-item layout showing a country name and a phone code. inflate creates the item's
 * views, and bind locates both text views. bind returns a binding only when each is found and
 * otherwise throws with the missing view's resource name.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiItemCountryCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCountryName;

  @NonNull
  public final TextView tvPhoneCode;

  private AiItemCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCountryName, @NonNull TextView tvPhoneCode) {
    this.rootView = rootView;
    this.tvCountryName = tvCountryName;
    this.tvPhoneCode = tvPhoneCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached row with no parent layout parameters; use the three-argument form when a
   * parent is available.
   */
  @NonNull
  public static AiItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ai_item_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiItemCountryCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The country name is checked first, so a layout missing both text views is reported by
    // tv_country_name.
    missingId: {
      id = R.id.tv_country_name;
      TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tv_phone_code;
      TextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      // Success path; rootView must be the layout's ConstraintLayout root, which getRoot later
      // returns.
      return new AiItemCountryCodeBinding((ConstraintLayout) rootView, tvCountryName, tvPhoneCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException, so callers that catch layout errors must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
