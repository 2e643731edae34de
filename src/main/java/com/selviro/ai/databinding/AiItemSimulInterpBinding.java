/*
 * Binds the simultaneous-interpretation item layout: a LinearLayout with source-text, time and
 * translation views. bind resolves all three children by id, in the order source, time,
 * translation. It builds the binding only when every child is found, otherwise it throws naming
 * the first absent id. Inflation goes through the same bind path.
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

public final class AiItemSimulInterpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * source 原文
   */
  @NonNull
  public final TextView tvSrc;

  @NonNull
  public final TextView tvTime;

  /**
   * translation 译文
   */
  @NonNull
  public final TextView tvTrans;

  /**
   * Private so instances exist only after bind has found every child.
   */
  private AiItemSimulInterpBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSrc,
      @NonNull TextView tvTime, @NonNull TextView tvTrans) {
    this.rootView = rootView;
    this.tvSrc = tvSrc;
    this.tvTime = tvTime;
    this.tvTrans = tvTrans;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiItemSimulInterpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiItemSimulInterpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens separately so the returned root
    // is the item, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ai_item_simul_interp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiItemSimulInterpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing tv_trans, for example, passes the first two lookups and breaks with id still set
    // to tv_trans.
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

      id = R.id.tv_trans;
      TextView tvTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvTrans == null) {
        break missingId;
      }

      return new AiItemSimulInterpBinding((LinearLayout) rootView, tvSrc, tvTime, tvTrans);
    }
    // The numeric id becomes a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
