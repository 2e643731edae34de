/*
 * Wraps the dev_add_manual_search_activity1 layout in an object that holds typed references to its
 * search field, its two RecyclerViews, its two text views and its included title layout. Both
 * inflate methods end in bind, and a caller that already has the inflated view can call bind
 * directly. bind looks up each child once and the constructor stores them, so the fields never
 * change afterwards.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class DevAddManualSearchActivity1Binding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns the ConstraintLayout that bind cast
   * and stored.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final RecyclerView rcvDev;

  @NonNull
  public final RecyclerView rcvDevEsports;

  /**
   * A nested binding rather than a View; the title's own children are reached through it.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvEsports;

  @NonNull
  public final TextView tvMusic;

  private DevAddManualSearchActivity1Binding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtSearch, @NonNull RecyclerView rcvDev,
      @NonNull RecyclerView rcvDevEsports, @NonNull TitleBinding title,
      @NonNull TextView tvEsports, @NonNull TextView tvMusic) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.rcvDev = rcvDev;
    this.rcvDevEsports = rcvDevEsports;
    this.title = title;
    this.tvEsports = tvEsports;
    this.tvMusic = tvMusic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevAddManualSearchActivity1Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is inflated with no parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevAddManualSearchActivity1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the inflated root comes back instead of the parent,
    // and the parent still supplies the root's layout params. A true flag needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dev_add_manual_search_activity1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevAddManualSearchActivity1Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId:
    {
      id = R.id.edt_search;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.rcv_dev;
      RecyclerView rcvDev = ViewBindings.findChildViewById(rootView, id);
      if (rcvDev == null) {
        break missingId;
      }

      id = R.id.rcv_dev_esports;
      RecyclerView rcvDevEsports = ViewBindings.findChildViewById(rootView, id);
      if (rcvDevEsports == null) {
        break missingId;
      }

      id = R.id.title;
      // Fetched as a plain View because it is an included layout; TitleBinding.bind wraps it
      // before the tv_esports lookup runs.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_esports;
      TextView tvEsports = ViewBindings.findChildViewById(rootView, id);
      if (tvEsports == null) {
        break missingId;
      }

      id = R.id.tv_music;
      TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMusic == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root
      // throws ClassCastException here.
      return new DevAddManualSearchActivity1Binding((ConstraintLayout) rootView, edtSearch, rcvDev,
          rcvDevEsports, binding_title, tvEsports, tvMusic);
    }
    // Reached only by a break, so id still holds the failed lookup, and a missing tv_esports gives
    // a message ending in id/tv_esports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
