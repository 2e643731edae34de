/*
 * Binds the company screen's root LinearLayout, a progress bar, the included title bar and a
 * PDFView field named webview to typed fields. inflate builds the layout, and bind looks up each
 * view by id, throwing with the id's name if one is missing.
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

import com.github.barteksc.pdfviewer.PDFView;

import com.quavidex.desheng.R;

/**
 * Holds the views of activity_company.
 */
public final class ActivityCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TitleBinding title;

  /**
   * Despite its name, this field is a PDFView from the pdfviewer library, so the layout's webview
   * id must be on that view type.
   */
  @NonNull
  public final PDFView webview;

  private ActivityCompanyBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TitleBinding title, @NonNull PDFView webview) {
    this.rootView = rootView;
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
  public static ActivityCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      // The lookup result is cast to PDFView; a plain WebView under this id would fail with a
      // ClassCastException, not with the missing-view error.
      PDFView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is a LinearLayout here, unlike the ConstraintLayout roots of the other screens'
      // bindings, and getRoot returns it as that type.
      return new ActivityCompanyBinding((LinearLayout) rootView, progressBar, binding_title,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
