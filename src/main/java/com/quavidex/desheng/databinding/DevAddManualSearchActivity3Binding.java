/*
 * Binds the dev_add_manual_search_activity3 layout, which nests two other layout bindings
 * (lay_finding and lay_finding_error) beside a guideline, a RecyclerView, the title and a count
 * text view. The inflate methods inflate the layout and then hand it to bind. bind finds each
 * child, builds each nested binding right after its view is found, and passes the results to the
 * private constructor. Any failure in a nested bind stops the outer bind at that point.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class DevAddManualSearchActivity3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  /**
   * Built by DevAddFindingBinding.bind from the lay_finding view, so its children are reached
   * through this object.
   */
  @NonNull
  public final DevAddFindingBinding layFinding;

  /**
   * Built by DevAddMaunalFoundEmptyBinding.bind from the lay_finding_error view, so it carries
   * that layout's image and four text views.
   */
  @NonNull
  public final DevAddMaunalFoundEmptyBinding layFindingError;

  @NonNull
  public final RecyclerView rcvDev;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvNum;

  private DevAddManualSearchActivity3Binding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull DevAddFindingBinding layFinding,
      @NonNull DevAddMaunalFoundEmptyBinding layFindingError, @NonNull RecyclerView rcvDev,
      @NonNull TitleBinding title, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.layFinding = layFinding;
    this.layFindingError = layFindingError;
    this.rcvDev = rcvDev;
    this.title = title;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevAddManualSearchActivity3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevAddManualSearchActivity3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, and addView runs only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dev_add_manual_search_activity3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevAddManualSearchActivity3Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId:
    {
      // A Guideline is a child view too, so a layout without R.id.guideline fails here, as any
      // other missing child would.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.lay_finding;
      View layFinding = ViewBindings.findChildViewById(rootView, id);
      if (layFinding == null) {
        break missingId;
      }
      DevAddFindingBinding binding_layFinding = DevAddFindingBinding.bind(layFinding);

      id = R.id.lay_finding_error;
      View layFindingError = ViewBindings.findChildViewById(rootView, id);
      if (layFindingError == null) {
        break missingId;
      }
      // If the included layout lacks one of its own five children, this call throws its own
      // NullPointerException naming that child, before rcv_dev, title and tv_num are checked.
      DevAddMaunalFoundEmptyBinding binding_layFindingError = DevAddMaunalFoundEmptyBinding.bind(layFindingError);

      id = R.id.rcv_dev;
      RecyclerView rcvDev = ViewBindings.findChildViewById(rootView, id);
      if (rcvDev == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Nested bindings are built in lookup order: lay_finding, then lay_finding_error, then
      // title.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; the six children have already been found by this point.
      return new DevAddManualSearchActivity3Binding((ConstraintLayout) rootView, guideline,
          binding_layFinding, binding_layFindingError, rcvDev, binding_title, tvNum);
    }
    // id holds the last ID tried, so a missing tv_num yields a message ending in id/tv_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
