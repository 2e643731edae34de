/*
 * Binds the discount dialog layout and holds references to its cancel and logo images, content
 * container, activate text and discount text. inflate builds the view tree from the layout and
 * always passes it to bind. bind looks up all five children by ID in a fixed order and either
 * returns a binding whose fields are all non-null or throws naming the first missing ID. The root
 * must be a ConstraintLayout, because bind casts it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiDialogDisconutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivTopLogo;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvActivateNow;

  @NonNull
  public final TextView tvDiscountText;

  private AiDialogDisconutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ImageView ivTopLogo, @NonNull LinearLayout llContent,
      @NonNull TextView tvActivateNow, @NonNull TextView tvDiscountText) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivTopLogo = ivTopLogo;
    this.llContent = llContent;
    this.tvActivateNow = tvActivateNow;
    this.tvDiscountText = tvDiscountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiDialogDisconutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiDialogDisconutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ai_dialog_disconut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiDialogDisconutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID before searching, so a break out of this labelled block leaves id
    // pointing at the view that was not found. The search covers the descendants of rootView, not
    // rootView itself.
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_top_logo;
      ImageView ivTopLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTopLogo == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_activate_now;
      TextView tvActivateNow = ViewBindings.findChildViewById(rootView, id);
      if (tvActivateNow == null) {
        break missingId;
      }

      id = R.id.tv_discount_text;
      TextView tvDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. A root that is not a ConstraintLayout fails
      // here with a ClassCastException instead.
      return new AiDialogDisconutBinding((ConstraintLayout) rootView, ivCancel, ivTopLogo,
          llContent, tvActivateNow, tvDiscountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer ID, so the missing view
    // can be identified in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
