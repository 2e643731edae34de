/*
 * Gives typed access to the call-translation summary screen: back, copy, more and play-or-pause
 * images, a control bar, a list, a seek bar, a scrolling summary area and six text views. The
 * inflate overloads create the tree, and bind resolves all 14 children in declaration order before
 * calling the private constructor. If any lookup fails, bind throws instead of returning a partly
 * filled holder, so every public field of a returned binding is non-null.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class AiActivityCallTransSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivMore;

  /**
   * This is a single ImageView; the shown code gives it no separate play and pause views, so any
   * state switch has to be done on this one view by the caller.
   */
  @NonNull
  public final ImageView ivPlayOrPause;

  @NonNull
  public final LinearLayout llControlBar;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * The SeekBar is held as a plain widget; this holder attaches no listener to it, so callers wire
   * the progress handling themselves.
   */
  @NonNull
  public final SeekBar sbProgress;

  /**
   * This ScrollView and rvContent are separate scrolling views in the same layout. The holder
   * exposes both, and callers must decide which one is shown.
   */
  @NonNull
  public final ScrollView svSummary;

  @NonNull
  public final TextView tvDuration;

  /**
   * tvNowDuration and tvDuration are two separate texts. The holder does not keep them in sync
   * with the SeekBar.
   */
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
   * There are 15 positional parameters, and six of them are TextView. The call in bind must pass
   * them in exactly this order, because the compiler cannot catch two text views swapped against
   * each other.
   */
  private AiActivityCallTransSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivCopy, @NonNull ImageView ivMore,
      @NonNull ImageView ivPlayOrPause, @NonNull LinearLayout llControlBar,
      @NonNull RecyclerView rvContent, @NonNull SeekBar sbProgress, @NonNull ScrollView svSummary,
      @NonNull TextView tvDuration, @NonNull TextView tvNowDuration, @NonNull TextView tvSummary,
      @NonNull TextView tvTextOrigin, @NonNull TextView tvTextSummary, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCopy = ivCopy;
    this.ivMore = ivMore;
    this.ivPlayOrPause = ivPlayOrPause;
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
    return rootView;
  }

  @NonNull
  public static AiActivityCallTransSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiActivityCallTransSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attach, so the returned view is the layout root that bind
    // casts and searches.
    View root = inflater.inflate(R.layout.ai_activity_call_trans_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiActivityCallTransSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups follow the field order, and a break ends the chain at the first null. For
    // example, a missing sv_summary stops the search before tv_duration and the five text views
    // after it.
    missingId: {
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

      // The SeekBar lookup is typed through the generic return; a view of another type under this
      // ID raises ClassCastException here rather than a null.
      id = R.id.sb_progress;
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

      // The root cast requires the layout's top view to be a ConstraintLayout; all 14 children
      // must already have been found before this line runs.
      return new AiActivityCallTransSummaryBinding((ConstraintLayout) rootView, ivBack, ivCopy,
          ivMore, ivPlayOrPause, llControlBar, rvContent, sbProgress, svSummary, tvDuration,
          tvNowDuration, tvSummary, tvTextOrigin, tvTextSummary, tvTitle);
    }
    // This line is reached only through a break. The stored id is resolved to its resource name so
    // the exception shows which required view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
