/*
 * Binds the activity_log_file layout. inflate creates the tree and bind fetches six child views by
 * ID, storing them together with the LinearLayout root in a holder whose fields are all non-null.
 * Every lookup is required, and the first absent ID ends bind with an exception that names it.
 */
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.ai.R;

public final class ActivityLogFileBinding implements ViewBinding {
    public final ConstraintLayout clTitleBar;
    public final ImageView ivBack;
    public final ImageView ivClear;
    public final RecyclerView recyclerView;
    /**
     * Typed LinearLayout to match the cast applied to the root in bind; a root of any other class
     * throws ClassCastException there.
     */
    private final LinearLayout rootView;
    public final TextView tvPath;
    public final TextView tvTitle;

    private ActivityLogFileBinding(LinearLayout rootView, ConstraintLayout clTitleBar, ImageView ivBack, ImageView ivClear, RecyclerView recyclerView, TextView tvPath, TextView tvTitle) {
        this.rootView = rootView;
        this.clTitleBar = clTitleBar;
        this.ivBack = ivBack;
        this.ivClear = ivClear;
        this.recyclerView = recyclerView;
        this.tvPath = tvPath;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLogFileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Never lets LayoutInflater attach, so bind always receives the layout's own root. Attaching
     * afterward with a null parent throws NullPointerException.
     */
    public static ActivityLogFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_log_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLogFileBinding bind(View rootView) {
        // Lookups run in the order cl_title_bar, iv_back, iv_clear, recycler_view, tv_path,
        // tv_title, and id keeps the last one tried. If recycler_view is absent, the message names
        // it and tv_path and tv_title are never searched.
        int id = R.id.cl_title_bar;
        ConstraintLayout clTitleBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clTitleBar != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack != null) {
                id = R.id.iv_clear;
                ImageView ivClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivClear != null) {
                    id = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = R.id.tv_path;
                        TextView tvPath = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvPath != null) {
                            id = R.id.tv_title;
                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvTitle != null) {
                                return new ActivityLogFileBinding((LinearLayout) rootView, clTitleBar, ivBack, ivClear, recyclerView, tvPath, tvTitle);
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; the message carries the resource name held in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
