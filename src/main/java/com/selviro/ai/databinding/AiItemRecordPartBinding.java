/*
 * Binds the recording-segment item layout, a LinearLayout holding a source-text view and a time
 * view. The inflate overloads build the tree and pass it to bind, which requires both children and
 * throws naming the first one missing.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiItemRecordPartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * source 原文
   */
  @NonNull
  public final TextView tvSrc;

  @NonNull
  public final TextView tvTime;

  private AiItemRecordPartBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSrc,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvSrc = tvSrc;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiItemRecordPartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiItemRecordPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the parent-based layout params and
    // returns the item root; the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.ai_item_record_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiItemRecordPartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run tv_src then tv_time, and id always holds the one being sought; if tv_src is
    // missing, the exception names it and tv_time is not checked.
    missingId: {
      id = R.id.tv_src;
      TextView tvSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvSrc == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast fails if the root view is not a LinearLayout.
      return new AiItemRecordPartBinding((LinearLayout) rootView, tvSrc, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
