/*
 * Lets the user change the account email. The code button sends the typed address to the view
 * model, and only a reply with error code 0 disables the button and starts a 60-second countdown
 * that relabels it each second. The change button checks that a code was entered and that the
 * address is well formed, then calls editEmail and closes the screen once the user dismisses the
 * success dialog. A text watcher on the address field and the timer both call changeGetVcodeColor,
 * which keeps the button colour in step with address validity and enabled state. Every result is
 * shown through one reused message dialog.
 */
package com.selviro.ai.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.selviro.ai.R;
import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.databinding.AiActivityEditEmailBinding;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.viewmodel.UserViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditEmailActivity extends BaseActivity<AiActivityEditEmailBinding> {

    private UserViewModel viewModel;
    private MsgDialogFragment msgDialogFragment;

    /**
     * Runs for 60000 ms with a tick every 1000 ms; onTick shows the remaining whole seconds,
     * truncated, so 59400 ms left shows 59. Both callbacks return early when binding is null.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String second = String.valueOf((int) (millisUntilFinished / 1000));
            if (binding == null) {
                return;
            }
            binding.tvGetVcode.setText(getString(R.string.ai_vcode_second, second));
        }

        @Override
        public void onFinish() {
            if (binding == null) {
                return;
            }
            // Enables the button first so that changeGetVcodeColor, which needs an enabled button,
            // can return it to the primary colour while the address is still valid.
            binding.tvGetVcode.setEnabled(true);
            changeGetVcodeColor();
            binding.tvGetVcode.setText(R.string.ai_get_vcode);
        }
    };

    @Override
    protected AiActivityEditEmailBinding getViewBinding() {
        return AiActivityEditEmailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void initListener() {
        binding.ivArrow.setOnClickListener(view -> finish());
        // The code is checked before the address, so an empty code is reported even when the
        // address is also malformed.
        binding.tvChange.setOnClickListener(view -> {
            String email = String.valueOf(binding.tvUserId.getText());
            String vcode = String.valueOf(binding.tvVcode.getText());
            if (StringUtil.isNullOrEmpty(vcode)) {
                showMsgDialog(false, getString(R.string.ai_please_input_vcode));
                return;
            }
            if (!StringUtil.isMatch(email, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                showMsgDialog(false, getString(R.string.ai_email_format_error));
                return;
            }
            viewModel.editEmail("", email, vcode, new UserViewModel.IDataCallBack<CommonResponse<JsonObject>>() {

                @Override
                public void onSuccess(CommonResponse data) {
                    // Error code 0 means success; any other code is turned into a message by
                    // ResponseCode.
                    if (data.getErrorCode() == 0) {
                        // Both dialog buttons finish the activity, so the screen closes whichever
                        // one is tapped.
                        showMsgDialog(true, getString(R.string.ai_modification_successful), new MsgDialogFragment.OnDialogClick() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                    } else {
                        showMsgDialog(false, ResponseCode.getCodeString(EditEmailActivity.this, data.getErrorCode()));
                    }
                }

                @Override
                public void onFail() {
                    showMsgDialog(false, getString(R.string.ai_modification_failed));
                }
            });
        });
        // Only the address is validated here; the button is disabled and the countdown started
        // only after the server replies with error code 0.
        binding.tvGetVcode.setOnClickListener(view -> {
            String email = String.valueOf(binding.tvUserId.getText());
            if (!StringUtil.isMatch(email, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                showMsgDialog(false, getString(R.string.ai_email_format_error));
                return;
            }
            viewModel.sendVerifyCode("", email, String.valueOf(3), String.valueOf(ApiConstant.getLanguageCode(MultiLanguageUtil.getAppLocale(this))), new Callback<CommonResponse<JsonObject>>() {

                @Override
                public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                    LogUtil.info(TAG, "sendVerifyCode " + response);
                    // A non-2xx reply, a null body and a nonzero error code all leave the button
                    // enabled and show a failure message.
                    if (response.isSuccessful()) {
                        CommonResponse data = response.body();
                        LogUtil.info(TAG, "sendVerifyCode = " + data);
                        if (data != null && data.getErrorCode() == 0) {
                            binding.tvGetVcode.setEnabled(false);
                            countDownTimer.start();
                            changeGetVcodeColor();
                            showMsgDialog(true, getString(R.string.ai_get_vcode_success));
                        } else {
                            showMsgDialog(false, data == null ? getString(R.string.ai_get_vcode_failed)
                                    : ResponseCode.getCodeString(EditEmailActivity.this, data.getErrorCode()));
                        }
                    } else {
                        showMsgDialog(false, getString(R.string.ai_get_vcode_failed));
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                    LogUtil.info(TAG, "sendVerifyCode error " + t);
                    showMsgDialog(false, getString(R.string.ai_get_vcode_failed));
                }
            });
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeGetVcodeColor();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        binding.tvUserId.addTextChangedListener(textWatcher);
    }

    /**
     * Shorter form that attaches no click listener.
     */
    private void showMsgDialog(boolean isSuccess, String msg) {
        showMsgDialog(isSuccess, msg, null);
    }

    private void showMsgDialog(boolean isSuccess, String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        // One dialog instance is reused; if it is already showing, the new message is dropped
        // rather than stacked. A null listener leaves any listener set by an earlier call in
        // place.
        if (msgDialogFragment == null) {
            msgDialogFragment = new MsgDialogFragment();
        }
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setMsg(msg);
        if (onDialogClick != null) {
            msgDialogFragment.setOnDialogClick(onDialogClick);
        }
        // A code reply can arrive after the screen has stopped or closed, when show would throw.
        getSupportFragmentManager().beginTransaction().add(msgDialogFragment, TAG).commitAllowingStateLoss();
    }

    private void changeGetVcodeColor() {
        // Uses the primary colour only when the address matches the email pattern and the button
        // is enabled, so the label stays in the hint colour during the countdown.
        boolean isEnable = StringUtil.isMatch(binding.tvUserId.getText().toString(), "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") && binding.tvGetVcode.isEnabled();
        binding.tvGetVcode.setTextColor(getColor(isEnable ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

}
