/*
 * Binds the main_content_fragment layout, whose root is a RelativeLayout holding a required
 * FrameLayout and a required WebView. inflate builds the tree and passes it to bind, which looks
 * up both children by id in order. bind either returns a fully populated binding or throws, naming
 * the first child it could not find.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class MainContentFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * The WebView is handed out as found in the inflated tree; this class does not configure it.
   */
  @NonNull
  public final WebView webview;

  private MainContentFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull WebView webview) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.main_content_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContentFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // This root is cast to RelativeLayout rather than ConstraintLayout, so the layout's top
      // element must be a RelativeLayout or this throws ClassCastException.
      return new MainContentFragmentBinding((RelativeLayout) rootView, frameLayout, webview);
    }
    // If frameLayout is missing, the webview lookup never runs, so the message names only
    // frameLayout's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
