package com.selviro.ai.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.selviro.ai.manager.ActivityManager;
import com.selviro.ai.util.MultiLanguageUtil;

/**
 * Base of the AI screens: applies the module's language, inflates the view binding, then runs
 * initView, initData and initListener in that order. Every screen is tracked by ActivityManager so
 * FeatureAi.finishAll and a language change reach it.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    /**
     * Taken from the runtime subclass, so each screen logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected VB binding;

    /**
     * True between onStart and onStop.
     */
    protected boolean isVisible;

    protected abstract VB getViewBinding();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context before super, so the screen's resources follow the module's language.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any init step and removed in onDestroy, so the manager holds exactly
        // the screens still alive.
        ActivityManager.getInstance().addActivity(this);
        // The binding is set before initView, initData and initListener, so they can all use it.
        binding = getViewBinding();
        setContentView(binding.getRoot());
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }
}
