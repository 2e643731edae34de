/*
 * Wraps the language list item layout and exposes its region image, selection image and language
 * label as fields. inflate builds the view tree and hands it to bind. bind finds the three
 * children by id in order and either returns the filled binding or throws, naming the first one
 * missing.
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

public final class AiItemLangBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArea;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvLanguage;

  private AiItemLangBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArea,
      @NonNull ImageView ivSelected, @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.ivArea = ivArea;
    this.ivSelected = ivSelected;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiItemLangBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiItemLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while false keeps the returned view as the item root;
    // attaching with true requires a non-null parent.
    View root = inflater.inflate(R.layout.ai_item_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiItemLangBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup, so a break leaves id at the missing view; e.g. with
    // iv_selected absent, the message names iv_selected and tv_language is never searched.
    missingId: {
      id = R.id.iv_area;
      ImageView ivArea = ViewBindings.findChildViewById(rootView, id);
      if (ivArea == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      return new AiItemLangBinding((LinearLayout) rootView, ivArea, ivSelected, tvLanguage);
    }
    // Resolves the numeric id to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
