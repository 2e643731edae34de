/*
 * Binds the ai_dialog_country_code layout to typed fields, including a title bar, back image, a
 * RecyclerView, an AppCompat SearchView and a title text. Unlike the other bindings here, its root
 * is a FrameLayout. inflate creates the tree and passes its root to bind. bind looks up the five
 * children in order and builds the binding only if all exist; otherwise it throws naming the first
 * missing id.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class AiDialogCountryCodeBinding implements ViewBinding {
  /**
   * A FrameLayout, so getRoot returns that type and bind casts the root to FrameLayout rather than
   * ConstraintLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvCode;

  /**
   * Declared as the androidx.appcompat SearchView, not android.widget.SearchView, so the layout
   * must use the AppCompat class or the assignment in bind fails with a cast error.
   */
  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final TextView tvTitle;

  private AiDialogCountryCodeBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvCode, @NonNull SearchView svSearch, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.rvCode = rvCode;
    this.svSearch = svSearch;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiDialogCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiDialogCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params. Attaching happens below, and only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.ai_dialog_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiDialogCountryCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Checked in the order cl_title_bar, iv_back, rv_code, sv_search, tv_title. If rv_code and
      // tv_title are both absent, rv_code is reported.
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

      id = R.id.rv_code;
      RecyclerView rvCode = ViewBindings.findChildViewById(rootView, id);
      if (rvCode == null) {
        break missingId;
      }

      id = R.id.sv_search;
      SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
      if (svSearch == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached with all five children found. A root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new AiDialogCountryCodeBinding((FrameLayout) rootView, clTitleBar, ivBack, rvCode,
          svSearch, tvTitle);
    }
    // The int id becomes package:type/entry text, so a missing rv_code gives a message ending in
    // id/rv_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
