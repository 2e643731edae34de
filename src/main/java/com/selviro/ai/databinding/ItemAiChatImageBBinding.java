/*
 * Binds the item_ai_chat_image_b layout: a LinearLayout root with an ImageView ivSrc and a
 * TextView tvSrc. inflate creates the view tree and hands its root to bind. bind resolves both
 * children by id and constructs the binding only when both are found, so callers never get a
 * partly filled instance.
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

public final class ItemAiChatImageBBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSrc;

  @NonNull
  public final TextView tvSrc;

  private ItemAiChatImageBBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSrc,
      @NonNull TextView tvSrc) {
    this.rootView = rootView;
    this.ivSrc = ivSrc;
    this.tvSrc = tvSrc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiChatImageBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiChatImageBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; the explicit addView below does
    // the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_ai_chat_image_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiChatImageBBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iv_src;
      ImageView ivSrc = ViewBindings.findChildViewById(rootView, id);
      if (ivSrc == null) {
        break missingId;
      }

      id = R.id.tv_src;
      TextView tvSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvSrc == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; a root of another type fails here
      // with ClassCastException.
      return new ItemAiChatImageBBinding((LinearLayout) rootView, ivSrc, tvSrc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
