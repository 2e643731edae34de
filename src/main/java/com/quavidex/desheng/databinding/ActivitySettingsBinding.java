/*
 * Binds the activity_settings layout, a ConstraintLayout root, to thirteen typed children: seven
 * TextViews, two ImageViews, two ConstraintLayouts, the LinearLayout llSet and the included title
 * layout as a TitleBinding. Inflate builds the views and delegates to bind. Bind resolves each id
 * in declaration order and only then calls the private constructor, so a constructed binding never
 * has a null field.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.desheng.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind means the layout's top element must be a
   * ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountManagement;

  @NonNull
  public final TextView cacheValue;

  @NonNull
  public final ConstraintLayout clearCache;

  @NonNull
  public final ImageView imgInClearCache;

  @NonNull
  public final ImageView imgInLanguage;

  @NonNull
  public final ConstraintLayout language;

  @NonNull
  public final TextView languageValue;

  @NonNull
  public final LinearLayout llSet;

  @NonNull
  public final TextView permissionsManagement;

  @NonNull
  public final TextView signOut;

  /**
   * Holds the binding made by TitleBinding.bind rather than the raw View found under id title; the
   * lookup here checks only that some view with that id exists.
   */
  @NonNull
  public final TitleBinding title;

  @NonNull
  public final TextView tvClearCacheTitle;

  @NonNull
  public final TextView tvLanguageTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so all thirteen public fields are
   * assigned non-null views and never change.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountManagement, @NonNull TextView cacheValue,
      @NonNull ConstraintLayout clearCache, @NonNull ImageView imgInClearCache,
      @NonNull ImageView imgInLanguage, @NonNull ConstraintLayout language,
      @NonNull TextView languageValue, @NonNull LinearLayout llSet,
      @NonNull TextView permissionsManagement, @NonNull TextView signOut,
      @NonNull TitleBinding title, @NonNull TextView tvClearCacheTitle,
      @NonNull TextView tvLanguageTitle) {
    this.rootView = rootView;
    this.accountManagement = accountManagement;
    this.cacheValue = cacheValue;
    this.clearCache = clearCache;
    this.imgInClearCache = imgInClearCache;
    this.imgInLanguage = imgInLanguage;
    this.language = language;
    this.languageValue = languageValue;
    this.llSet = llSet;
    this.permissionsManagement = permissionsManagement;
    this.signOut = signOut;
    this.title = title;
    this.tvClearCacheTitle = tvClearCacheTitle;
    this.tvLanguageTitle = tvLanguageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's root rather than the parent, which bind
    // needs; when attachToParent is true the root is added afterwards, so parent must not be null
    // then.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before looking it up, so a break leaves the absent view's id in id;
    // with ll_set missing, the seven lookups before it succeed, ll_set fails, and
    // permissions_management onward is skipped.
    missingId: {
      id = R.id.account_management;
      TextView accountManagement = ViewBindings.findChildViewById(rootView, id);
      if (accountManagement == null) {
        break missingId;
      }

      id = R.id.cache_value;
      TextView cacheValue = ViewBindings.findChildViewById(rootView, id);
      if (cacheValue == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      ConstraintLayout clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.img_in_clear_cache;
      ImageView imgInClearCache = ViewBindings.findChildViewById(rootView, id);
      if (imgInClearCache == null) {
        break missingId;
      }

      id = R.id.img_in_language;
      ImageView imgInLanguage = ViewBindings.findChildViewById(rootView, id);
      if (imgInLanguage == null) {
        break missingId;
      }

      id = R.id.language;
      ConstraintLayout language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.language_value;
      TextView languageValue = ViewBindings.findChildViewById(rootView, id);
      if (languageValue == null) {
        break missingId;
      }

      id = R.id.ll_set;
      LinearLayout llSet = ViewBindings.findChildViewById(rootView, id);
      if (llSet == null) {
        break missingId;
      }

      id = R.id.permissions_management;
      TextView permissionsManagement = ViewBindings.findChildViewById(rootView, id);
      if (permissionsManagement == null) {
        break missingId;
      }

      id = R.id.sign_out;
      TextView signOut = ViewBindings.findChildViewById(rootView, id);
      if (signOut == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The nested bind runs as soon as title is found, before tv_clear_cache_title and
      // tv_language_title are checked.
      TitleBinding binding_title = TitleBinding.bind(title);

      id = R.id.tv_clear_cache_title;
      TextView tvClearCacheTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCacheTitle == null) {
        break missingId;
      }

      id = R.id.tv_language_title;
      TextView tvLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; many neighbours are TextViews, so swapping two
      // would compile yet bind a field to the wrong view.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, accountManagement, cacheValue,
          clearCache, imgInClearCache, imgInLanguage, language, languageValue, llSet,
          permissionsManagement, signOut, binding_title, tvClearCacheTitle, tvLanguageTitle);
    }
    // getResourceName gives the full "<package>:id/<name>" form of the absent id; the exception
    // type matches the null the lookup returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
