/*
 * Gives typed access to the voice-assistant dialog layout: one tip text and three numbered jump
 * texts. The inflate overloads build the tree and hand it to bind. bind resolves the four text
 * views in order and then constructs the holder, or throws naming the first one it could not find.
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

public final class DialogVoiceAssistantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContentTip;

  /**
   * The three jump texts are separate fields, not an array, so any loop over them has to list
   * tvJump1 to tvJump3 by name.
   */
  @NonNull
  public final TextView tvJump1;

  @NonNull
  public final TextView tvJump2;

  @NonNull
  public final TextView tvJump3;

  private DialogVoiceAssistantBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvContentTip, @NonNull TextView tvJump1, @NonNull TextView tvJump2,
      @NonNull TextView tvJump3) {
    this.rootView = rootView;
    this.tvContentTip = tvContentTip;
    this.tvJump1 = tvJump1;
    this.tvJump2 = tvJump2;
    this.tvJump3 = tvJump3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false at inflation, so the layout root, not the parent, is returned to
    // bind.
    View root = inflater.inflate(R.layout.dialog_voice_assistant, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the single-argument inflate avoids
      // this by passing null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceAssistantBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break out of this block leaves id holding the first missing view. For example, if tv_jump2
    // is absent, the exception names tv_jump2 and tv_jump3 is never checked.
    missingId: {
      id = R.id.tv_content_tip;
      TextView tvContentTip = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTip == null) {
        break missingId;
      }

      id = R.id.tv_jump1;
      TextView tvJump1 = ViewBindings.findChildViewById(rootView, id);
      if (tvJump1 == null) {
        break missingId;
      }

      id = R.id.tv_jump2;
      TextView tvJump2 = ViewBindings.findChildViewById(rootView, id);
      if (tvJump2 == null) {
        break missingId;
      }

      id = R.id.tv_jump3;
      TextView tvJump3 = ViewBindings.findChildViewById(rootView, id);
      if (tvJump3 == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root; another root type throws ClassCastException
      // once all four lookups have succeeded.
      return new DialogVoiceAssistantBinding((ConstraintLayout) rootView, tvContentTip, tvJump1,
          tvJump2, tvJump3);
    }
    // The failing id is converted to its resource name so the message identifies the view instead
    // of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
