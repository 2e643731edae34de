/*
 * Binds the view tree of R.layout.ai_activity_record to its root ConstraintLayout and sixteen
 * typed descendants, including a RecyclerView. inflate() creates the tree and passes it to bind().
 * bind() resolves the sixteen ids in a fixed order and builds an instance only when every one is
 * present. Otherwise it throws a NullPointerException naming the first absent id, so the public
 * fields of any returned object are never null.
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

public final class AiActivityRecordBinding implements ViewBinding {
  /**
   * This is the root passed to bind(), already cast; getRoot() returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a plain ConstraintLayout nested inside the root, found by id like the other
   * descendants.
   */
  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivControl;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivVoiceLevel;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llControl;

  @NonNull
  public final LinearLayout llNoRecord;

  @NonNull
  public final LinearLayout llRecordMsg;

  @NonNull
  public final LinearLayout llSave;

  /**
   * Only the reference is stored here; no adapter or layout manager is set, so the caller must
   * configure the list before it shows items.
   */
  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvControl;

  @NonNull
  public final TextView tvRecordMsg;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private; bind() calls it with arguments in this exact order, and same-typed
   * views would be swapped silently if the two orders diverged.
   */
  private AiActivityRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack, @NonNull ImageView ivControl,
      @NonNull ImageView ivSave, @NonNull ImageView ivVoiceLevel,
      @NonNull LinearLayout llBottomBar, @NonNull LinearLayout llControl,
      @NonNull LinearLayout llNoRecord, @NonNull LinearLayout llRecordMsg,
      @NonNull LinearLayout llSave, @NonNull RecyclerView rvContent,
      @NonNull TextView tvControl, @NonNull TextView tvRecordMsg, @NonNull TextView tvRecordTime,
      @NonNull TextView tvSave, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.ivControl = ivControl;
    this.ivSave = ivSave;
    this.ivVoiceLevel = ivVoiceLevel;
    this.llBottomBar = llBottomBar;
    this.llControl = llControl;
    this.llNoRecord = llNoRecord;
    this.llRecordMsg = llRecordMsg;
    this.llSave = llSave;
    this.rvContent = rvContent;
    this.tvControl = tvControl;
    this.tvRecordMsg = tvRecordMsg;
    this.tvRecordTime = tvRecordTime;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when non-null, is used only to build LayoutParams, because attaching happens below
    // under the caller's flag.
    View root = inflater.inflate(R.layout.ai_activity_record, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityRecordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.cl_title_bar;
      // ids such as cl_title_bar, iv_back and iv_save are searched only below this rootView, so
      // their reuse in other layouts does not affect the result.
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_control;
      ImageView ivControl = ViewBindings.findChildViewById(rootView, id);
      if (ivControl == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_voice_level;
      ImageView ivVoiceLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceLevel == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.ll_control;
      LinearLayout llControl = ViewBindings.findChildViewById(rootView, id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.ll_no_record;
      LinearLayout llNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (llNoRecord == null) {
        break missingId;
      }

      id = R.id.ll_record_msg;
      LinearLayout llRecordMsg = ViewBindings.findChildViewById(rootView, id);
      if (llRecordMsg == null) {
        break missingId;
      }

      id = R.id.ll_save;
      LinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.rv_content;
      // The result is assigned to a RecyclerView, so a view of another class under rv_content
      // throws ClassCastException rather than breaking out.
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_control;
      TextView tvControl = ViewBindings.findChildViewById(rootView, id);
      if (tvControl == null) {
        break missingId;
      }

      id = R.id.tv_record_msg;
      TextView tvRecordMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordMsg == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      // This is the sixteenth lookup; clearing it is the only path to the constructor.
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws after all sixteen lookups
      // succeeded.
      return new AiActivityRecordBinding((ConstraintLayout) rootView, clTitleBar, ivBack, ivControl,
          ivSave, ivVoiceLevel, llBottomBar, llControl, llNoRecord, llRecordMsg, llSave, rvContent,
          tvControl, tvRecordMsg, tvRecordTime, tvSave, tvTitle);
    }
    // Example: a tree lacking ll_no_record and tv_save breaks at ll_no_record (the 8th lookup), so
    // only that name appears here.
    String missingId = rootView.getResources().getResourceName(id);
    // Views after the failed lookup are never searched, so fixing one missing id can reveal the
    // next on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
