/*
 * Shows the web page named by the url and title intent extras in a WebView, with JavaScript and
 * DOM storage on and caching off. Links with an http or https scheme load in place, while any
 * other scheme is handed to the system as a view intent. Page titles replace the header unless
 * they contain the marker string. Back navigation walks the page history before closing, and a
 * long press on an image saves it to the gallery after a storage permission flow where one
 * applies.
 */
package com.selviro.ai.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.permissionx.guolindev.PermissionX;
import com.selviro.ai.R;
import com.selviro.ai.databinding.AiActivityWebBinding;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.ui.dialog.PermissionHintDialogFragment;
import com.selviro.ai.util.GalleryUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ToastUtil;

public class WebActivity extends BaseActivity<AiActivityWebBinding> {
    /**
     * Page titles containing this text are ignored, so the header keeps the title from the intent
     * or from an earlier page.
     */
    private static final String NOT_TITLE_STR = "ai.example";
    /**
     * Matched with contains, so both http and https pages stay inside the WebView.
     */
    private static final String SCHEME_HTTP = "http";
    private String title;
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final PermissionHintDialogFragment perHintDialogFragment = new PermissionHintDialogFragment();

    @Override
    protected AiActivityWebBinding getViewBinding() {
        return AiActivityWebBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String web_title) {
                super.onReceivedTitle(view, web_title);
                if (!StringUtil.isNullOrEmpty(web_title) && !web_title.contains(NOT_TITLE_STR)) {
                    binding.tvTitle.setText(web_title);
                }
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                String scheme = url.getScheme();
                // A null scheme also falls through to the intent path.
                if (scheme != null && scheme.contains(SCHEME_HTTP)) {
                    // Keeps the default handling, which lets the WebView load the page itself.
                    return super.shouldOverrideUrlLoading(view, request);
                }

                // hand non-http schemes to other apps
                try {
                    // Returning true below stops the WebView from loading the URL. If no app can
                    // open it, the failure is only printed.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        binding.webView.setBackgroundColor(Color.WHITE);
        WebSettings settings = binding.webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // File URLs may load, but scripts in them cannot read other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        // A back key press goes back in page history when there is any. Otherwise returning false
        // leaves back to the activity, which closes it.
        binding.webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
                    binding.webView.goBack();
                    return true;
                }
            }
            return false;
        });
        binding.webView.setOnLongClickListener(v -> {
            WebView.HitTestResult hitTestResult = binding.webView.getHitTestResult();
            // Only image hits are handled. For them getExtra gives the image URL, and returning
            // true consumes the long press.
            if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String url = hitTestResult.getExtra();
                LogUtil.info(TAG, "url " + url);
                // Above Android 11 the write-storage permission is not checked and the image is
                // saved directly.
                if (PermissionX.isGranted(WebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    downloadImage(url);
                } else {
                    // Explains the need first. Confirming shows a hint dialog during the system
                    // request, the hint is hidden when the result arrives, and the image is saved
                    // only if permission was granted.
                    showPermissionDialog(getString(R.string.storage_permission_write_prompt), new MsgDialogFragment.OnDialogClick() {
                        @Override
                        public void onConfirm() {
                            showPerHint(getString(R.string.storage_permission_write_prompt));
                            PermissionX.init(WebActivity.this)
                                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        hidePerHint();
                                        if (allGranted) {
                                            downloadImage(url);
                                        }
                                    });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                return true;
            }
            return false;
        });
    }

    /**
     * A toast appears only on success; failures are just logged.
     */
    private void downloadImage(String url) {
        GalleryUtil.downloadImageAndAddToGallery(WebActivity.this, url, (isSuccess, file) -> {
            LogUtil.info(TAG, "onDownloadFinished isSuccess " + isSuccess);
            if (isSuccess) {
                ToastUtil.showToast(WebActivity.this, getString(R.string.image_save_success_tip));
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // The title extra shows right away, and later page titles may overwrite it.
        if (!StringUtil.isNullOrEmpty(title)) {
            binding.tvTitle.setText(title);
        }
        String url = intent.getStringExtra("url");
        // Without a url extra, nothing is loaded.
        if (StringUtil.isNullOrEmpty(url)) {
            return;
        }
        binding.webView.loadUrl(url);
    }

    @Override
    protected void initListener() {
        // Mirrors the back key: steps back through page history before finishing.
        binding.ivBack.setOnClickListener(v -> {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                finish();
            }
        });
    }

    /**
     * The shared dialog returns early while already shown, so repeated long presses do not open a
     * second one.
     */
    private void showPermissionDialog(String msg, MsgDialogFragment.OnDialogClick onConfirmListener) {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(onConfirmListener);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Shown while the permission request runs, and guarded against being added twice.
     */
    private void showPerHint(String hint) {
        if (perHintDialogFragment.isAdded()) {
            return;
        }
        perHintDialogFragment.setTitle(getString(R.string.permission_hint));
        perHintDialogFragment.setMsg(hint);
        perHintDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Dismisses only when added, so calling it when the hint was never shown does nothing.
     */
    private void hidePerHint() {
        if (!perHintDialogFragment.isAdded()) {
            return;
        }
        perHintDialogFragment.dismiss();
    }
}
