/*
 * Binds the activity_maintenance_guide layout, whose top view is a LinearLayout, to typed fields:
 * a progress bar, the included title layout as a TitleBinding, and a PDFView from the barteksc
 * pdfviewer library held in the field webview. Inflate builds the layout and passes its root to
 * bind. Bind requires every child it looks up and throws a NullPointerException naming the first
 * one absent.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class ActivityMaintenanceGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field instead of finding a
   * child, so it needs no id lookup and can never be reported missing.
   */
  @NonNull
  public final LinearLayout layRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TitleBinding title;

  @NonNull
  public final PDFView webview;

  private ActivityMaintenanceGuideBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layRoot, @NonNull ProgressBar progressBar,
      @NonNull TitleBinding title, @NonNull PDFView webview) {
    this.rootView = rootView;
    this.layRoot = layRoot;
    this.progressBar = progressBar;
    this.title = title;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaintenanceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaintenanceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind expects; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_maintenance_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaintenanceGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast, not looked up, so a root that is not a LinearLayout fails here with
      // ClassCastException before any id is checked.
      LinearLayout layRoot = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.webview;
      PDFView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityMaintenanceGuideBinding((LinearLayout) rootView, layRoot, progressBar,
          binding_title, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
