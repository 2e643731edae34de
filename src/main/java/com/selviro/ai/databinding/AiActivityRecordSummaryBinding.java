/*
 * Holds direct references to the views of the record-summary layout: a title bar, a playback
 * control bar with seek bar and times, a scrolling summary text, a list and a bottom bar. inflate
 * builds the view tree and passes its root to bind. bind resolves all seventeen children by ID
 * before the private constructor runs, so every public field is set once and is non-null for the
 * holder's lifetime. A layout that lacks any of these IDs fails at bind time with a
 * NullPointerException rather than later, when a field is used.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

/**
 * Implements ViewBinding, so code that works with the interface can call getRoot() without knowing
 * this layout.
 */
public final class AiActivityRecordSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPlayOrPause;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llControlBar;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final ScrollView svSummary;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvNowDuration;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTextOrigin;

  @NonNull
  public final TextView tvTextSummary;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and it has already resolved every view, so the constructor just stores
   * references and does no lookup of its own.
   */
  private AiActivityRecordSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull FrameLayout flContent,
      @NonNull ImageView ivBack, @NonNull ImageView ivCopy, @NonNull ImageView ivMore,
      @NonNull ImageView ivPlayOrPause, @NonNull LinearLayout llBottomBar,
      @NonNull LinearLayout llControlBar, @NonNull RecyclerView rvContent,
      @NonNull SeekBar sbProgress, @NonNull ScrollView svSummary, @NonNull TextView tvDuration,
      @NonNull TextView tvNowDuration, @NonNull TextView tvSummary,
      @NonNull TextView tvTextOrigin, @NonNull TextView tvTextSummary, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.flContent = flContent;
    this.ivBack = ivBack;
    this.ivCopy = ivCopy;
    this.ivMore = ivMore;
    this.ivPlayOrPause = ivPlayOrPause;
    this.llBottomBar = llBottomBar;
    this.llControlBar = llControlBar;
    this.rvContent = rvContent;
    this.sbProgress = sbProgress;
    this.svSummary = svSummary;
    this.tvDuration = tvDuration;
    this.tvNowDuration = tvNowDuration;
    this.tvSummary = tvSummary;
    this.tvTextOrigin = tvTextOrigin;
    this.tvTextSummary = tvTextSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was passed to bind, typed as ConstraintLayout because bind casts
    // it to that class.
    return rootView;
  }

  @NonNull
  public static AiActivityRecordSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment. The caller then adds getRoot() to a
    // window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityRecordSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToParent to false lets the parent's LayoutParams apply to
    // the root without adding it yet. The add happens on the next lines only when asked, so bind
    // always gets the inflated root itself.
    View root = inflater.inflate(R.layout.ai_activity_record_summary, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityRecordSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below, and id is overwritten before each one. If several views are
    // absent, the exception names whichever comes first here; for example, a layout lacking both
    // fl_content and iv_back reports fl_content.
    missingId: {
      id = R.id.cl_title_bar;
      // findChildViewById searches below rootView, and its result is cast to ConstraintLayout at
      // this assignment. A child with this ID but a different class throws ClassCastException here
      // instead of taking the null branch.
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_play_or_pause;
      ImageView ivPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayOrPause == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.ll_control_bar;
      LinearLayout llControlBar = ViewBindings.findChildViewById(rootView, id);
      if (llControlBar == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      // Typed as SeekBar, so the matching element in the layout must be a SeekBar or a subclass of
      // it, or the cast at assignment fails.
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.sv_summary;
      ScrollView svSummary = ViewBindings.findChildViewById(rootView, id);
      if (svSummary == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_now_duration;
      TextView tvNowDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvNowDuration == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_text_origin;
      TextView tvTextOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvTextOrigin == null) {
        break missingId;
      }

      id = R.id.tv_text_summary;
      TextView tvTextSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSummary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast on rootView means the layout
      // root must be a ConstraintLayout even though bind accepts any View.
      return new AiActivityRecordSummaryBinding((ConstraintLayout) rootView, clTitleBar, flContent,
          ivBack, ivCopy, ivMore, ivPlayOrPause, llBottomBar, llControlBar, rvContent, sbProgress,
          svSummary, tvDuration, tvNowDuration, tvSummary, tvTextOrigin, tvTextSummary, tvTitle);
    }
    // Runs only after a break, when id holds the first missing view. getResourceName yields a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
