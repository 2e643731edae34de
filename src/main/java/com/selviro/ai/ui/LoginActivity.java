/*
 * Login screen that accepts an email or phone id with a password, or a WeChat sign-in, and
 * exchanges either for a LoginResponse through UserViewModel's Retrofit callbacks. initView,
 * initData and initListener set up the texts, the view model with WeChat settings, and the click
 * and text listeners. For WeChat, a ThirdLoginCallback is registered on each tap and removed in
 * onDestroy, and its success result feeds thirdLogin. Both login paths finish the activity on
 * error code 0, first opening AIHomeActivity when the is_auto_jump_ai extra allows it. Every
 * failure goes to one reused message dialog.
 */
package com.selviro.ai.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.selviro.ai.R;
import com.selviro.ai.data.response.LoginResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.databinding.AiActivityLoginBinding;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.ThirdLoginManager;
import com.selviro.ai.manager.ThirdLoginManager.ThirdLoginCallback;
import com.selviro.ai.manager.ThirdLoginManager.ThirdLoginType;
import com.selviro.ai.manager.ThirdLoginManager.ThirdUserInfo;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.CodePickerDialogFragment;
import com.selviro.ai.ui.dialog.LoadingDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment.OnDialogClick;
import com.selviro.ai.util.ActivityUtil;
import com.selviro.ai.util.AnimUtil;
import com.selviro.ai.util.HandlerUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.UserViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity<AiActivityLoginBinding> {

    private UserViewModel viewModel;
    /**
     * Reused for every tap on the phone-code row; the isAdded check in showCodePickerDialog keeps
     * it from being shown twice.
     */
    private CodePickerDialogFragment codePickerDialogFragment = new CodePickerDialogFragment();
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private MsgDialogFragment msgDialogFragment;
    private boolean isChinese;
    /**
     * Overwritten in initData from the is_auto_jump_ai intent extra, which also falls back to
     * true, and passed on unchanged to RegisterActivity.
     */
    private boolean isAutoJumpAi = true;

    @Override
    protected AiActivityLoginBinding getViewBinding() {
        return AiActivityLoginBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());

        String registerStr = getString(R.string.ai_to_register);
        String content = getString(R.string.ai_no_account) + registerStr;
        // Only the register part of the sentence is coloured: if the no-account prefix is 12
        // characters and registerStr is 8, start is 12 and end is 20.
        int start = content.indexOf(registerStr);
        int end = start + registerStr.length();
        Spannable textSpannable = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpanRegister =
                new ForegroundColorSpan(getColor(R.color.ai_primary_color));
        textSpannable.setSpan(foregroundColorSpanRegister, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvRegister.setText(textSpannable);

        // Runs once with both fields empty so the login button starts disabled; after that the
        // shared TextWatcher keeps it in step.
        checkLoginEnable();

        isChinese = MultiLanguageUtil.isChinese(this);
        // login sends this text as the phone code, so +86 is used unless the code picker replaces
        // it; the picker row is hidden here.
        binding.tvPhoneCode.setText("+86");
        binding.llPhoneCode.setVisibility(View.GONE);
        // The hint matches the id formats each language is told it may use, mirroring the messages
        // in login.
        if (isChinese) {
            binding.tvUserId.setHint(getString(R.string.please_input_phone_or_email));
        } else {
            binding.tvUserId.setHint(getString(R.string.ai_please_input_email));
        }
    }

    @Override
    protected void initData() {
        isAutoJumpAi = getIntent().getBooleanExtra("is_auto_jump_ai", true);

        viewModel = new ViewModelProvider(this).get(UserViewModel.class);

        ThirdLoginManager.getInstance().initWeChat(this, SettingsManager.getInstance().getWeChatAppId(), SettingsManager.getInstance().getWeChatAppSecret());
    }

    @Override
    protected void initListener() {
        binding.tvForgetPassword.setOnClickListener(v -> {
            ActivityUtil.jump(this, RetrievePasswordActivity.class);
        });

        binding.tvRegister.setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("is_auto_jump_ai", isAutoJumpAi);
            startActivity(intent);
        });

        binding.tvLogin.setOnClickListener(v -> {
            login();
        });

        binding.llPhoneCode.setOnClickListener(v -> {
            showCodePickerDialog();
        });

        binding.cbPasswordPreview.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed is true only for a user touch, so changes to the checked state made from
            // code do not switch the input type.
            if (!buttonView.isPressed()) {
                return;
            }
            if (isChecked) {
                // 显示密码
                binding.tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // 隐藏密码
                binding.tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // 保持光标在文本末尾
            binding.tvPassword.setSelection(binding.tvPassword.getText().length());
        });

        // Only onTextChanged does work; any edit in either field re-evaluates whether login is
        // allowed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLoginEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        binding.tvUserId.addTextChangedListener(textWatcher);
        binding.tvPassword.addTextChangedListener(textWatcher);

        binding.llWechat.setOnClickListener(v -> {
            wechatLogin();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the addThirdLoginCallback made in wechatLogin.
        ThirdLoginManager.getInstance().removeThirdLoginCallback(thirdLoginCallback);
    }

    private final ThirdLoginCallback thirdLoginCallback = new ThirdLoginCallback() {
        @Override
        public void onSuccess(ThirdLoginType loginType, ThirdUserInfo userInfo) {
            LogUtil.debug(TAG, "thirdLoginCallback onSuccess " + loginType + " " + userInfo);
            // Only WECHAT is handled; any other login type does nothing here.
            switch (loginType) {
                case WECHAT:
                    // The loading dialog is hidden before the server call starts, so thirdLogin
                    // runs with no loading dialog shown.
                    hideLoadingDialog();
                    thirdLogin(
                            userInfo.getOpenId(),
                            String.valueOf(1),
                            userInfo.getNickName(),
                            userInfo.getIconUrl());
                    break;
            }
        }

        @Override
        public void onFail(ThirdLoginType loginType, String msg) {
            LogUtil.debug(TAG, "thirdLoginCallback onFail " + loginType + " " + msg);
            // After a 500 ms delay on the main thread, the loading dialog is closed and the
            // manager's message is appended to the failure text.
            HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                hideLoadingDialog();
                showMsgDialog(false, getString(R.string.ai_login_fail) + " " + msg);
            }, 500L);
        }
    };

    private void wechatLogin() {
        // The agreement box is checked first, before WeChat is even looked for; the box shakes and
        // a toast appears.
        if (!binding.cbUserAgreeCheck.isChecked()) {
            AnimUtil.jitterView(binding.cbUserAgreeCheck);
            ToastUtil.showToast(this, getString(R.string.ai_agree_policy_tip));
            return;
        }

        if (!ThirdLoginManager.getInstance().isWeChatInstalled()) {
            ToastUtil.showToast(this, getString(R.string.wechat_not_install));
            return;
        }

        // Registered before the login starts so the result cannot arrive with no listener
        // attached.
        ThirdLoginManager.getInstance().addThirdLoginCallback(thirdLoginCallback);

        // The loading dialog appears only when weChatLogin reports true; a false return leaves the
        // screen unchanged.
        if (ThirdLoginManager.getInstance().weChatLogin()) {
            showLoadingDialog();
        }
    }

    private void checkLoginEnable() {
        // Only emptiness is tested here, so a single space enables the button; format checks
        // happen in login.
        binding.tvLogin.setEnabled(
                binding.tvUserId.getText().length() > 0 &&
                        binding.tvPassword.getText().length() > 0);
    }

    private void login() {
        String userId = String.valueOf(binding.tvUserId.getText());
        String password = String.valueOf(binding.tvPassword.getText());
        String phoneCode = String.valueOf(binding.tvPhoneCode.getText());

        // An empty id gets a language-specific prompt; this check stops here without reaching the
        // agreement check.
        if (StringUtil.isNullOrEmpty(userId)) {
            if (isChinese) {
                showMsgDialog(false, getString(R.string.please_input_phone_or_email));
            } else {
                showMsgDialog(false, getString(R.string.ai_please_input_email));
            }
            return;
        }

        if (!StringUtil.isMatch(userId, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") &&
                !StringUtil.isMatch(userId, "^\\d{11}$")) {
            if (isChinese) {
                showMsgDialog(false, getString(R.string.phone_or_email_format_error));
            } else {
                showMsgDialog(false, getString(R.string.ai_email_format_error));
            }
            return;
        }

        // The agreement check comes after the format checks, so a bad id is reported before the
        // policy tip.
        if (!binding.cbUserAgreeCheck.isChecked()) {
            AnimUtil.jitterView(binding.cbUserAgreeCheck);
            ToastUtil.showToast(this, getString(R.string.ai_agree_policy_tip));
            return;
        }

        String fromType = String.valueOf(1);

        viewModel.login(fromType, phoneCode, userId, password, new Callback<>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    LoginResponse loginResponse = response.body();
                    // Error code 0 means success; the activity finishes whether or not the home
                    // screen is opened.
                    if (loginResponse != null && loginResponse.getErrorCode() == 0) {
                        if (isAutoJumpAi) {
                            ActivityUtil.jump(LoginActivity.this, AIHomeActivity.class);
                        }

                        finish();
                    } else if (loginResponse == null) {
                        showMsgDialog(false, getString(R.string.ai_login_fail));
                    } else {
                        // A non-zero error code is turned into a message by ResponseCode.
                        showMsgDialog(false, ResponseCode.getCodeString(LoginActivity.this, loginResponse.getErrorCode()));
                    }
                } else {
                    // A non-2xx HTTP reply shows the status code after the failure text.
                    showMsgDialog(false, getString(R.string.ai_login_fail) + " 登录请求失败 " + response.code());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // onFailure covers cases where no usable reply arrived, and shows the exception
                // message.
                showMsgDialog(false, getString(R.string.ai_login_fail) + " 登录异常 " + t.getMessage());
            }
        });
    }

    private void thirdLogin(String openId, String fromType, String nickName, String iconUrl) {
        viewModel.thirdLogin(openId, fromType, nickName, iconUrl, new Callback<>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    LoginResponse loginResponse = response.body();
                    if (loginResponse != null && loginResponse.getErrorCode() == 0) {
                        UserInfo userInfo = loginResponse.getData().getUserInfo();

                        if (isAutoJumpAi) {
                            ActivityUtil.jump(LoginActivity.this, AIHomeActivity.class);
                        }

                        // An empty user name is taken as an account with no bound phone. The bind
                        // screen opens only on a Chinese locale, and it starts after
                        // AIHomeActivity, so it sits above it when both open.
                        if (StringUtil.isNullOrEmpty(userInfo.getUserName()) && MultiLanguageUtil.isChinese(LoginActivity.this)) {
                            // 没绑定过用户，跳转绑定
                            ActivityUtil.jump(LoginActivity.this, BindPhoneActivity.class);
                        }

                        finish();
                    } else if (loginResponse == null) {
                        // A success status with no body gets the generic failure text.
                        showMsgDialog(false, getString(R.string.ai_login_fail));
                    } else {
                        showMsgDialog(false, ResponseCode.getCodeString(LoginActivity.this, loginResponse.getErrorCode()));
                    }
                } else {
                    // The HTTP status is appended the same way as in the password login.
                    showMsgDialog(false, getString(R.string.ai_login_fail) + " 三方登录请求失败 " + response.code());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                showMsgDialog(false, getString(R.string.ai_login_fail) + " 三方登录异常 " + t.getMessage());
            }
        });
    }

    private void showLoadingDialog() {
        // The isAdded check keeps a second tap from showing the dialog twice.
        if (loadingDialogFragment.isAdded()) {
            return;
        }

        // Not cancelable, so only hideLoadingDialog can close it, from onSuccess or the delayed
        // onFail task.
        loadingDialogFragment.setCancelable(false);
        loadingDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void hideLoadingDialog() {
        // Safe to call when nothing is shown, as onSuccess does if the dialog never appeared.
        if (!loadingDialogFragment.isAdded()) {
            return;
        }

        loadingDialogFragment.dismiss();
    }

    private void showMsgDialog(boolean isSuccess, String msg) {
        showMsgDialog(isSuccess, msg, null);
    }

    private void showMsgDialog(boolean isSuccess, String msg, final OnDialogClick onDialogClick) {
        // Created once and then reused, so settings from an earlier showing carry over.
        if (msgDialogFragment == null) {
            msgDialogFragment = new MsgDialogFragment();
        }
        // If a message is already showing or the activity is not visible, the new message is
        // dropped, not queued.
        if (msgDialogFragment.isAdded() || !isVisible) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setMsg(msg);
        // A null listener leaves any earlier listener on the reused fragment in place. Every
        // caller here passes null through the two-argument overload.
        if (onDialogClick != null) {
            msgDialogFragment.setOnDialogClick(onDialogClick);
        }
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showCodePickerDialog() {
        if (codePickerDialogFragment == null) {
            codePickerDialogFragment = new CodePickerDialogFragment();
        }
        if (codePickerDialogFragment.isAdded()) {
            return;
        }
        // The callback is set again on each showing; a picked code such as 44 becomes "+44", which
        // login then sends.
        codePickerDialogFragment.setCallBack(new CodePickerDialogFragment.ICodeCallBack() {
            @Override
            public void onFail() {

            }

            @Override
            public void onResult(String code) {
                binding.tvPhoneCode.setText("+" + code);
            }
        });
        codePickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }
}
