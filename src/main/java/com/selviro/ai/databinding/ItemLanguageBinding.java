/*
 * Gives typed access to the item_language layout, a LinearLayout root holding the ImageView ivArea
 * and the TextView tvLanguage. Every inflate call ends in bind. bind resolves both children by id
 * and either returns a fully set binding or throws a NullPointerException naming the first child
 * it could not find.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArea;

  @NonNull
  public final TextView tvLanguage;

  private ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArea,
      @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.ivArea = ivArea;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to create layout params because attachToRoot is false;
    // attaching is done below and requires parent non-null.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // iv_area is resolved first, so if both children are absent the error names iv_area.
      id = R.id.iv_area;
      ImageView ivArea = ViewBindings.findChildViewById(rootView, id);
      if (ivArea == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      // The cast demands a LinearLayout root, otherwise ClassCastException.
      return new ItemLanguageBinding((LinearLayout) rootView, ivArea, tvLanguage);
    }
    // id identifies the failed lookup, and getResourceName turns it into readable text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
