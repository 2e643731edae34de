/*
 * Binds the nine required children of dev_finding_activity_dm02 under a ConstraintLayout root,
 * including a Guideline, a WaveView and a nested TitleBinding for the title bar. inflate creates
 * the tree and attaches it only when asked, then passes it to bind. bind resolves every id in a
 * fixed sequence and constructs the binding only when none of them is null. A missing child stops
 * the sequence at that point and surfaces as a NullPointerException carrying its resource name, so
 * a partly filled binding is never returned.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;
import com.quavidex.desheng.devadd.widget.WaveView;

public final class DevFindingActivityDm02Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guideline draws nothing, yet it is a required child here, so removing it from the layout
   * makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imgR;

  @NonNull
  public final ImageView imgSelectR;

  @NonNull
  public final RelativeLayout rlItemR;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvFinding;

  @NonNull
  public final TextView tvName;

  /**
   * waveView uses the app's own WaveView type. If the view with the wave_view id is of another
   * class, the typed assignment in bind fails with a ClassCastException rather than producing
   * null.
   */
  @NonNull
  public final WaveView waveView;

  private DevFindingActivityDm02Binding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView imgPlay, @NonNull ImageView imgR,
      @NonNull ImageView imgSelectR, @NonNull RelativeLayout rlItemR, @NonNull TitleBinding title,
      @NonNull TextView tvFinding, @NonNull TextView tvName, @NonNull WaveView waveView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imgPlay = imgPlay;
    this.imgR = imgR;
    this.imgSelectR = imgSelectR;
    this.rlItemR = rlItemR;
    this.title = title;
    this.tvFinding = tvFinding;
    this.tvName = tvName;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevFindingActivityDm02Binding inflate(@NonNull LayoutInflater inflater) {
    // This overload is shorthand for a detached tree: no parent supplies layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevFindingActivityDm02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so that attaching happens in one place. Here parent
    // only shapes the root's layout params, and addView runs only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dev_finding_activity_dm02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevFindingActivityDm02Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // The nine checks run top to bottom, and the first null decides the message. If tv_name alone
    // is missing, the eight earlier lookups succeed before the break fires.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_play;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.img_r;
      ImageView imgR = ViewBindings.findChildViewById(rootView, id);
      if (imgR == null) {
        break missingId;
      }

      id = R.id.img_select_r;
      ImageView imgSelectR = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectR == null) {
        break missingId;
      }

      id = R.id.rl_item_r;
      RelativeLayout rlItemR = ViewBindings.findChildViewById(rootView, id);
      if (rlItemR == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // TitleBinding.bind runs as soon as the title is found, so its work happens even when a
      // later view such as tv_finding turns out to be missing.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_finding;
      TextView tvFinding = ViewBindings.findChildViewById(rootView, id);
      if (tvFinding == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.wave_view;
      WaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // This is the only way out of the block that does not throw. The cast needs rootView to be
      // the layout's ConstraintLayout root.
      return new DevFindingActivityDm02Binding((ConstraintLayout) rootView, guideline, imgPlay,
          imgR, imgSelectR, rlItemR, binding_title, tvFinding, tvName, waveView);
    }
    // id still holds the value from the failed step, so the name reported matches the view whose
    // check broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
