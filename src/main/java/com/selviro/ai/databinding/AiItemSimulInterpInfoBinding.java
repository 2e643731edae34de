/*
 * Binds the interpretation-scene info item, whose only child reference is a time view inside a
 * LinearLayout root. bind finds that view by id or throws naming the id, and both inflate
 * overloads go through bind.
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

/**
 * 同声传译情景
 */
public final class AiItemSimulInterpInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTime;

  private AiItemSimulInterpInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiItemSimulInterpInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the root's XML layout params are not resolved against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiItemSimulInterpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the root itself is returned; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ai_item_simul_interp_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiItemSimulInterpInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With a single lookup, a break always means tv_time was not found.
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new AiItemSimulInterpInfoBinding((LinearLayout) rootView, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
