/*
 * Declares the data-binding base for fragment_progress_dm02, which holds an icon, a progress bar
 * and two text views. A concrete subclass supplies these views through the protected constructor.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with this layout's ID. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent(), and the
 * single-argument inflate also passes a null parent with no attach. The bind overloads follow the
 * same pattern and cast the base class's result back to this type.
 */
package com.quavidex.desheng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavidex.desheng.R;

/**
 * Fragment progress base class.
 */
public abstract class FragmentProgressDm02Binding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProgress;

  /**
   * The three leading arguments go straight to ViewDataBinding. The four views are stored in final
   * fields before any subclass code can run.
   */
  protected FragmentProgressDm02Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ProgressBar progress, TextView tvName, TextView tvProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.progress = progress;
    this.tvName = tvName;
    this.tvProgress = tvProgress;
  }

  @NonNull
  public static FragmentProgressDm02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload fills in the default binding component and passes parent and attach through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as type Object; the default overload passes
   * DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  @Deprecated
  public static FragmentProgressDm02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base class inflates fragment_progress_dm02 and returns the binding for that layout. The
    // explicit type argument makes the result come back as this class.
    return ViewDataBinding.<FragmentProgressDm02Binding>inflateInternal(inflater, R.layout.fragment_progress_dm02, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProgressDm02Binding inflate(@NonNull LayoutInflater inflater) {
    // The chain continues to the overload that inflates with a null parent and no attach, so the
    // root is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as type Object; the default overload passes
   * DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  @Deprecated
  public static FragmentProgressDm02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<FragmentProgressDm02Binding>inflateInternal(inflater, R.layout.fragment_progress_dm02, null, false, component);
  }

  public static FragmentProgressDm02Binding bind(@NonNull View view) {
    // This delegates with the default component, so it behaves like the two-argument bind when
    // that component is supplied explicitly.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as type Object; the default overload passes
   * DataBindingUtil.getDefaultComponent().
   */
  @Deprecated
  public static FragmentProgressDm02Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells the base class which binding to produce for the view. The result is then
    // cast down to this abstract type.
    return (FragmentProgressDm02Binding)bind(component, view, R.layout.fragment_progress_dm02);
  }
}
