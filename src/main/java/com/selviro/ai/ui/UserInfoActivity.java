/*
 * Shows the signed-in user's profile screen and lets the user change the avatar and nickname, open
 * the phone, email and password editors, log out, delete the account and open device activation.
 * On each resume it paints the cached user from LoginManager and asks UserViewModel to refresh it.
 * If that refresh fails, the user is logged out and sent to LoginActivity. An avatar change runs
 * from the camera (after a permission check) or the system photo picker, through Luban
 * compression, then upload, then editAvatar, then a reload of the screen. The dialog fragments are
 * fields reused across shows, and msgDialogFragment is shared by four show methods, so only one of
 * those prompts can be on screen at a time. The is_auto_jump_ai extra received here is passed on
 * with every route to LoginActivity.
 */
package com.selviro.ai.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.permissionx.guolindev.PermissionX;
import com.selviro.ai.R;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.databinding.AiActivityUserInfoBinding;
import com.selviro.ai.manager.AuthManager;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.ChoosePhotoDialogFragment;
import com.selviro.ai.ui.dialog.EditDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.ui.dialog.PermissionHintDialogFragment;
import com.selviro.ai.ui.dialog.PickerDialogFragment;
import com.selviro.ai.util.ActivityUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.viewmodel.UserViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 用户信息
 */
public class UserInfoActivity extends BaseActivity<AiActivityUserInfoBinding> {

    /**
     * Assigned in initData; every listener and the onResume refresh call into it.
     */
    private UserViewModel viewModel;
    /**
     * One instance reused for every nickname edit; the isAdded check in showEditNicknameDialog
     * stops a second show while it is open.
     */
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();
    /**
     * Shared by showTipsDialog, showMsgDialog, showPermissionDialog and showAccountDeleteDialog,
     * and recreated only when null. Each caller sets only some properties, so others, such as the
     * cancel-button flag, keep whatever the previous caller left.
     */
    private MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final PermissionHintDialogFragment perHintDialogFragment = new PermissionHintDialogFragment();
    private final PickerDialogFragment pickerDialogFragment = new PickerDialogFragment();
    private final ChoosePhotoDialogFragment choosePhotoDialogFragment = new ChoosePhotoDialogFragment();

    /**
     * Computed once in initView and read by updateUserInfoUI to decide whether the phone row
     * shows.
     */
    private boolean isChinese;

    /**
     * Inflated by BaseActivity and then exposed to this class as binding.
     */
    @Override
    protected AiActivityUserInfoBinding getViewBinding() {
        return AiActivityUserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        // The device activation row is shown only when the auth type is exactly 2; any other value
        // hides it.
        binding.clDeviceActivation.setVisibility(AuthManager.getInstance().getAuthType() == 2 ? View.VISIBLE : View.GONE);
        isChinese = MultiLanguageUtil.isChinese(this);
    }

    /**
     * Passed on to LoginActivity on logout, on account deletion and when the refresh fails.
     */
    private boolean isAutoJumpAi = true;

    @Override
    protected void initData() {
        // Falls back to true when the launching intent carries no such extra.
        isAutoJumpAi = getIntent().getBooleanExtra("is_auto_jump_ai", true);

        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void initListener() {

        binding.ivBack.setOnClickListener(view -> finish());

        binding.llAvatar.setOnClickListener(view -> showChoosePhotoDialogFragment());

        binding.llNickname.setOnClickListener(view -> showEditNicknameDialog());

        binding.tvLogout.setOnClickListener(v -> showLogoutDialog());

        binding.llDeleteAccount.setOnClickListener(view -> showAccountDeleteDialog());

        binding.llPhone.setOnClickListener(v -> ActivityUtil.jump(this, EditPhoneActivity.class));

        binding.llEmail.setOnClickListener(v -> ActivityUtil.jump(this, EditEmailActivity.class));

        binding.llPassword.setOnClickListener(v -> ActivityUtil.jump(this, EditPasswordActivity.class));

        // DebounceListener guards against rapid repeat taps starting more than one license lookup.
        binding.clDeviceActivation.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // When the device is not yet authorized, a license is fetched by device id first.
                // Success goes to the device list, and failure opens the payment screen. An
                // already authorized device goes straight to the list.
                if (!AuthManager.getInstance().isAuth()) {
                    AuthManager.getInstance().getLicenseFromDeviceId(new AuthManager.IAuthCallback() {
                        @Override
                        public void onPass() {
                            ActivityUtil.jump(UserInfoActivity.this, AuthDeviceListActivity.class);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // The payment screen receives the device name, id (under the
                            // device_mac key), bid and pid.
                            Intent intent = new Intent(UserInfoActivity.this, AuthPayActivity.class);
                            intent.putExtra("device_name", SettingsManager.getInstance().getDeviceName());
                            intent.putExtra("device_mac", AuthManager.getInstance().getDeviceId());
                            intent.putExtra("device_bid", SettingsManager.getInstance().getDeviceBid());
                            intent.putExtra("device_pid", SettingsManager.getInstance().getDevicePid());
                            startActivity(intent);
                        }
                    });
                } else {
                    ActivityUtil.jump(UserInfoActivity.this, AuthDeviceListActivity.class);
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so changes made in the phone, email or password screens show when
        // the user comes back.
        updateUserInfo();
    }

    private void updateUserInfo() {
        if (LoginManager.getInstance().isLogin()) {
            // The cached copy is painted first so the screen is filled while the fetch runs; the
            // success callback below leaves it as painted.
            updateUserInfoUI(LoginManager.getInstance().getUserInfo());
            //更新用户信息
            viewModel.getUserInfo(new UserViewModel.IDataCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data) {
                }

                @Override
                public void onFail() {
                    // A failed fetch is handled like an ended session: log out, open login with
                    // the same flag, and close this screen.
                    viewModel.logout();
                    Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                    intent.putExtra("is_auto_jump_ai", isAutoJumpAi);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }


    private void updateUserInfoUI(UserInfo userInfo) {
        // Guards against painting after destroy, since this also runs from async callbacks, and
        // against an absent cached user.
        if (isDestroyed() || userInfo == null) {
            return;
        }

        // An empty or null icon URL shows the bundled default avatar instead of loading through
        // Glide.
        if (StringUtil.isNullOrEmpty(userInfo.getIconUrl())) {
            binding.ivAvatar.setImageResource(R.drawable.ai_ic_avatar);
        } else {
            Glide.with(this)
                    .load(userInfo.getIconUrl())
                    .into(binding.ivAvatar);
        }

        binding.tvNicknameTitle.setText(userInfo.getNickName());

        binding.tvNickname.setText(userInfo.getNickName());

        binding.tvEmail.setText(userInfo.getEmail());

        // The phone row displays the account's userName value.
        binding.tvPhone.setText(userInfo.getUserName());
        // The phone row shows when the device language is Chinese or a userName exists. For
        // example, a non-Chinese device with an empty userName hides it.
        binding.llPhone.setVisibility(isChinese || !StringUtil.isNullOrEmpty(userInfo.getUserName()) ? View.VISIBLE : View.GONE);

        // The password row shows if either userName or email is non-empty, and is hidden only when
        // both are empty.
        binding.llPassword.setVisibility(!StringUtil.isNullOrEmpty(userInfo.getUserName()) || !StringUtil.isNullOrEmpty(userInfo.getEmail()) ? View.VISIBLE : View.GONE);
    }


    private void showTipsDialog(String msg, MsgDialogFragment.OnDialogClick listener) {
        if (msgDialogFragment == null) {
            msgDialogFragment = new MsgDialogFragment();
        }
        // A request made while the shared dialog is already showing is dropped, and its listener
        // is never called.
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(listener);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /*****************************************************
     * 照片选择
     ****************************************************/

    private void showChoosePhotoDialogFragment() {
        // Prevents stacking a second chooser when the avatar row is tapped twice.
        if (choosePhotoDialogFragment.isAdded()) {
            return;
        }
        // The callback is attached right after show. It is used only when the user taps an option,
        // which happens later.
        choosePhotoDialogFragment.show(getSupportFragmentManager(), TAG);
        choosePhotoDialogFragment.setCallBack(new ChoosePhotoDialogFragment.IPhotoCallBack() {
            @Override
            public void onClickCamera() {
                // Without camera permission, an explanation dialog with a cancel button comes
                // first. Confirming shows a hint overlay while the system prompt runs, and the
                // hint is hidden whatever the result. The camera opens only if the permission was
                // granted. Denial or cancel ends the flow silently.
                if (!PermissionX.isGranted(UserInfoActivity.this, Manifest.permission.CAMERA)) {
                    showPermissionDialog(getString(R.string.camera_permission_prompt2), new MsgDialogFragment.OnDialogClick() {
                        @Override
                        public void onConfirm() {
                            showPerHint(getString(R.string.camera_permission_prompt2));
                            PermissionX.init(UserInfoActivity.this)
                                    .permissions(Manifest.permission.CAMERA)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        hidePerHint();
                                        if (allGranted) {
                                            openCamera();
                                        }
                                    });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    // Permission is already held, so no prompt is needed.
                    openCamera();
                }
            }

            @Override
            public void onClickPhotos() {
                openGallery();
            }
        });

    }

    private void openCamera() {
        // Captures a single image. getLubanLaunch serves as the compress engine because its
        // parameters match CompressFileEngine's single method.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine((CompressFileEngine) UserInfoActivity.this::getLubanLaunch)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first returned item is used.
                        LocalMedia localMedia = result.get(0);
                        if (localMedia == null) {
                            return;
                        }
                        // Prefers the compressed path, then the real path. If both are empty, the
                        // upload is skipped.
                        String path;
                        if (!StringUtil.isNullOrEmpty(localMedia.getCompressPath())) {
                            path = localMedia.getCompressPath();
                        } else if (!StringUtil.isNullOrEmpty(localMedia.getRealPath())) {
                            path = localMedia.getRealPath();

                        } else {
                            path = "";
                        }
                        if (StringUtil.isNullOrEmpty(path)) {
                            return;
                        }
                        LogUtil.info(TAG, "choose path = " + path);
                        editAvatar(path);
                    }

                    @Override
                    public void onCancel() {
                        // Backing out of the camera is reported with the failure message.
                        showMsgDialog(false, getString(R.string.ai_modification_failed));
                    }
                });
    }


    private void openGallery() {
        // Opens the system photo picker, limited to images by the request below.
        pickVisualMediaLauncher.launch(pickVisualMediaRequest);
    }

    /**
     * Built once when the activity is constructed and reused for every launch.
     */
    private final PickVisualMediaRequest pickVisualMediaRequest = new PickVisualMediaRequest.Builder()
            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
            .build();
    /**
     * Registered in a field initializer because Activity Result launchers must be registered
     * before the activity reaches STARTED; registering inside a click handler would throw.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickVisualMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        // A null uri means the picker was dismissed without a choice.
        if (uri == null) {
            return;
        }
        // The single picked uri is compressed. On success, path is the compressed file and
        // replaces source. On error, path is null, so the original source string is uploaded
        // instead.
        getLubanLaunch(this, new ArrayList<>(List.of(uri)), (source, path) -> {
            if (!StringUtil.isNullOrEmpty(path)) {
                source = path;
            }
            if (StringUtil.isNullOrEmpty(source)) {
                return;
            }
            LogUtil.info(TAG, "choose path = " + source);
            editAvatar(source);
        });
    });

    /**
     * Same as the three-argument form with no listener, so the OK button only closes the dialog.
     */
    private void showMsgDialog(boolean isSuccess, String msg) {
        showMsgDialog(isSuccess, msg, null);
    }

    private void showMsgDialog(boolean isSuccess, String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        // Called from async upload and edit callbacks, so a destroyed activity must not try to
        // show a fragment.
        if (isDestroyed()) {
            return;
        }
        if (msgDialogFragment == null) {
            msgDialogFragment = new MsgDialogFragment();
        }
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        // A single OK button; the cancel flag may still be set from an earlier
        // showPermissionDialog.
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setMsg(msg);
        // A null onDialogClick replaces the previous listener on the shared fragment, so OK only
        // closes.
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Wraps Luban for both the camera engine and the picker path. ignoreBy(100) makes Luban skip
     * compressing images under 100 KB. Results come back through call as (source, compressed
     * path), or (source, null) on error.
     */
    private void getLubanLaunch(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        LogUtil.info(TAG, "luban onSuccess " + compressFile.getAbsolutePath());
                        if (call != null) {
                            // Passes the absolute path of the compressed output file.
                            call.onCallback(source, compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        LogUtil.error(TAG, "luban error = " + e);
                        if (call != null) {
                            // A null path signals failure, so callers fall back to the source.
                            call.onCallback(source, null);
                        }
                    }
                }).launch();
    }

    /*****************************************************
     * 编辑头像
     ****************************************************/
    private void editAvatar(String path) {
        // Two steps: upload the local file to get its remote URL, then set that URL as the avatar.
        // Only after both succeed is the screen reloaded to show the new picture.
        viewModel.uploadPic(path, new UserViewModel.IDataCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.info(TAG, "url = " + data);
                viewModel.editAvatar(data, new UserViewModel.IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        showMsgDialog(true, getString(R.string.ai_modification_successful));
                        // Reloads the cached user and starts a refresh, so the avatar repaints.
                        updateUserInfo();
                    }

                    @Override
                    public void onFail() {
                        showMsgDialog(true, getString(R.string.ai_modification_failed));
                    }
                });

            }

            @Override
            public void onFail() {
                showMsgDialog(true, getString(R.string.ai_modification_failed));
            }
        });
    }


    private void showPermissionDialog(String msg, MsgDialogFragment.OnDialogClick listener) {
        // Resets the icon and enables the cancel button, which the shared fragment keeps for later
        // callers that do not set them.
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(listener);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /*****************************************************
     * 编辑昵称
     ****************************************************/
    private void showEditNicknameDialog() {
        // Keeps a single instance of the edit dialog on screen.
        if (editDialogFragment.isAdded()) {
            return;
        }
        editDialogFragment.setTitle(getString(R.string.ai_nickname));
        editDialogFragment.setHintText(getString(R.string.ai_please_input_nickname));
        editDialogFragment.setOnDialogClick(new EditDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm(String text) {
                // The nickname must be 1 to 19 characters with no whitespace. For example, "Alex"
                // passes, while "Alex Li" (it contains a space) and any 20-character name fail,
                // and the view model is never called for them.
                if (!StringUtil.isMatch(text, "^\\S{1,19}$")) {
                    showMsgDialog(false, getString(R.string.please_input_correct_nickname));
                    return;
                }
                //编辑昵称
                viewModel.editNickname(text, new UserViewModel.IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        showMsgDialog(true, getString(R.string.ai_modification_successful));
                        // The labels are updated from the entered text directly rather than by
                        // fetching the user again.
                        binding.tvNickname.setText(text);
                        binding.tvNicknameTitle.setText(text);
                    }

                    @Override
                    public void onFail() {
                        showMsgDialog(false, getString(R.string.ai_modification_failed));
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        editDialogFragment.show(getSupportFragmentManager(), TAG);
    }


    /**
     * Confirming logs out, opens login with the same flag and closes this screen; cancelling does
     * nothing.
     */
    private void showLogoutDialog() {
        showTipsDialog(getString(R.string.ai_logout_tip), new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                viewModel.logout();
                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                intent.putExtra("is_auto_jump_ai", isAutoJumpAi);
                startActivity(intent);
                UserInfoActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }


    private void showAccountDeleteDialog() {
        // Confirming starts deleteUser. On success a message follows, and either of its buttons
        // leads to login. On failure only an error message shows.
        if (msgDialogFragment == null) {
            msgDialogFragment = new MsgDialogFragment();
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.ai_delete_account_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                viewModel.deleteUser(new UserViewModel.IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        showMsgDialog(true, getString(R.string.ai_delete_account_success), new MsgDialogFragment.OnDialogClick() {
                            @Override
                            public void onConfirm() {
                                // Both buttons of the success message route to login, so the user
                                // cannot stay on a deleted account.
                                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                                intent.putExtra("is_auto_jump_ai", isAutoJumpAi);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                                intent.putExtra("is_auto_jump_ai", isAutoJumpAi);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        showMsgDialog(false, getString(R.string.ai_delete_account_fail));
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        // Uses the tag shared by every dialog shown from this screen.
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }


    /**
     * Overlay explaining the request, shown while the system permission prompt is up.
     */
    private void showPerHint(String msg) {
        if (perHintDialogFragment.isAdded()) {
            return;
        }
        perHintDialogFragment.setTitle(getString(R.string.permission_hint));
        perHintDialogFragment.setMsg(msg);
        perHintDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Does nothing if the hint was never shown or is already gone, so the permission callback can
     * call it unconditionally.
     */
    private void hidePerHint() {
        if (!perHintDialogFragment.isAdded()) {
            return;
        }
        perHintDialogFragment.dismiss();
    }

}
