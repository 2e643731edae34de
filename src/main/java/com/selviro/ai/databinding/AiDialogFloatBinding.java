/*
 * Binds the float dialog layout, exposing an up-arrow image and a language list. inflate builds
 * the views and hands the root to bind, which requires both children and throws naming the first
 * missing one. Callers can therefore use ivArrowUp and rvLanguageList without null checks.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiDialogFloatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final RecyclerView rvLanguageList;

  private AiDialogFloatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrowUp,
      @NonNull RecyclerView rvLanguageList) {
    this.rootView = rootView;
    this.ivArrowUp = ivArrowUp;
    this.rvLanguageList = rvLanguageList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form yields a detached tree that gets no layout parameters from a parent.
   */
  @NonNull
  public static AiDialogFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiDialogFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. When attachToParent is true the root is
    // added manually below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.ai_dialog_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiDialogFloatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_arrow_up;
      ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUp == null) {
        break missingId;
      }

      id = R.id.rv_language_list;
      RecyclerView rvLanguageList = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguageList == null) {
        break missingId;
      }

      // The arrow is checked before the list, so if both are absent the error names the arrow's
      // ID.
      return new AiDialogFloatBinding((ConstraintLayout) rootView, ivArrowUp, rvLanguageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
