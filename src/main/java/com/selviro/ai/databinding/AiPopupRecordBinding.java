/*
 * Binds the popup for a recording-history entry: a BubbleLayout root holding delete, re-summary
 * and rename text views. bind looks each one up by id in that order. It returns a binding only
 * when all three exist, otherwise it throws naming the first missing id. The inflate overloads
 * build the tree and pass it to bind.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daasuu.bl.BubbleLayout;
import com.selviro.ai.R;

/**
 * 录音历史item弹框
 */
public final class AiPopupRecordBinding implements ViewBinding {
  /**
   * bind casts the given root to BubbleLayout, so a layout with any other root type fails there.
   */
  @NonNull
  private final BubbleLayout rootView;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvReSummary;

  @NonNull
  public final TextView tvRename;

  private AiPopupRecordBinding(@NonNull BubbleLayout rootView, @NonNull TextView tvDelete,
      @NonNull TextView tvReSummary, @NonNull TextView tvRename) {
    this.rootView = rootView;
    this.tvDelete = tvDelete;
    this.tvReSummary = tvReSummary;
    this.tvRename = tvRename;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiPopupRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiPopupRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below so the returned root is the
    // bubble itself, and attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.ai_popup_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiPopupRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // E.g. if tv_re_summary is absent, tv_delete is found, id is left at tv_re_summary, and
    // tv_rename is never searched.
    missingId: {
      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_re_summary;
      TextView tvReSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvReSummary == null) {
        break missingId;
      }

      id = R.id.tv_rename;
      TextView tvRename = ViewBindings.findChildViewById(rootView, id);
      if (tvRename == null) {
        break missingId;
      }

      return new AiPopupRecordBinding((BubbleLayout) rootView, tvDelete, tvReSummary, tvRename);
    }
    // Resolves the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
