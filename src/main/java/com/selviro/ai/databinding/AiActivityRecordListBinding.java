/*
 * Inflates or wraps the record-list layout and exposes its ConstraintLayout root plus eight child
 * views as final fields. Both inflate overloads end in bind, which looks up each child by resource
 * ID in a fixed order. It either builds the holder with every view present or throws, naming the
 * first ID it could not find. Callers inflate once, hand getRoot() to the host and then reach
 * children through the fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiActivityRecordListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llNoRecord;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvImportAudio;

  @NonNull
  public final TextView tvStartRecord;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private AiActivityRecordListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack,
      @NonNull LinearLayout llBottomBar, @NonNull LinearLayout llNoRecord,
      @NonNull RecyclerView rvContent, @NonNull TextView tvImportAudio,
      @NonNull TextView tvStartRecord, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.llBottomBar = llBottomBar;
    this.llNoRecord = llNoRecord;
    this.rvContent = rvContent;
    this.tvImportAudio = tvImportAudio;
    this.tvStartRecord = tvStartRecord;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiActivityRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes have nothing to resolve against, so the
    // container that later receives getRoot() decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A given parent only supplies layout params, and
    // attaching happens below so that bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.ai_activity_record_list, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityRecordListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching. When a lookup returns null and control
    // breaks out of this block, id still names the missing view, and only the first absent one is
    // reported.
    missingId: {
      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.ll_no_record;
      LinearLayout llNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (llNoRecord == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_import_audio;
      TextView tvImportAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvImportAudio == null) {
        break missingId;
      }

      id = R.id.tv_start_record;
      TextView tvStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvStartRecord == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root
      // throws ClassCastException.
      return new AiActivityRecordListBinding((ConstraintLayout) rootView, clTitleBar, ivBack,
          llBottomBar, llNoRecord, rvContent, tvImportAudio, tvStartRecord, tvTitle);
    }
    // Turns the numeric ID into its package:type/entry name for the message, for example one
    // ending in id/rv_content when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
