/*
 * Shows the image given in the "uri" intent extra and lets the user copy it into the gallery. On
 * SDK 30 and below, without write storage permission, saving first asks in a confirm dialog. It
 * then shows a hint dialog while PermissionX requests the permission, and saves only if it is
 * granted. When the permission is not needed or already held, the save button saves straight away.
 */
package com.selviro.ai.ui;

import android.Manifest;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.permissionx.guolindev.PermissionX;
import com.selviro.ai.R;
import com.selviro.ai.databinding.AiActivityImageBrowseBinding;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.ui.dialog.PermissionHintDialogFragment;
import com.selviro.ai.util.GalleryUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;

import java.io.File;
import java.util.List;

public class ImageBrowseActivity extends BaseActivity<AiActivityImageBrowseBinding> {

    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final PermissionHintDialogFragment perHintDialogFragment = new PermissionHintDialogFragment();
    private Uri imageUri;

    @Override
    protected AiActivityImageBrowseBinding getViewBinding() {
        return AiActivityImageBrowseBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), false);
    }

    @Override
    protected void initData() {
        // A missing "uri" extra closes the screen.
        Uri intentImageUri = getIntent().getParcelableExtra("uri");

        if (intentImageUri != null) {
            imageUri = intentImageUri;
        } else {
            finish();
        }

        binding.photoView.setImageURI(imageUri);
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> {
            finish();
        });
        binding.ivSave.setOnClickListener(v -> {
            // Permission is requested only when it is not held and SDK_INT is 30 or lower; on 31
            // and above saving never asks.
            if (!PermissionX.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= 30) {
                showPermissionDialog(
                        getString(R.string.storage_permission_write_prompt),
                        new MsgDialogFragment.OnDialogClick() {
                            @Override
                            public void onConfirm() {
                                // The hint stays on screen during the system permission request.
                                showPerHint(getString(R.string.storage_permission_write_prompt));
                                PermissionX.init(ImageBrowseActivity.this)
                                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .request((boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) -> {
                                            // The hint is hidden on any result; a denial simply
                                            // does nothing.
                                            hidePerHint();
                                            if (allGranted) {
                                                saveImage(imageUri);
                                            }
                                        });
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            } else {
                saveImage(imageUri);
            }

        });
    }


    private void showPermissionDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (msgDialogFragment.isAdded()) return;
        // Icon and cancel settings are reset on each show because the dialog instance is reused.
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(onDialogClick);

        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void saveImage(Uri imageUri) {
        // The URI's path component is used directly as a file path; a null or empty path returns
        // without a toast.
        String filePath = imageUri.getPath();
        if (StringUtil.isNullOrEmpty(filePath)) return;
        GalleryUtil.addImageToGallery(this, new File(filePath));
        ToastUtil.showToast(this, getString(R.string.image_save_success_tip));
    }

    private void showPerHint(String msg) {
        // Show and hide are both guarded by isAdded, so neither runs twice.
        if (perHintDialogFragment.isAdded()) return;
        perHintDialogFragment.setTitle(getString(R.string.permission_hint));
        perHintDialogFragment.setMsg(msg);

        perHintDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void hidePerHint() {
        if (!perHintDialogFragment.isAdded()) return;
        perHintDialogFragment.dismiss();
    }
}
