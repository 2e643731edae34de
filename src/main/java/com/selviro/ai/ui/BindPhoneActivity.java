/*
 * Binds a phone number to the account in two steps: request a verification code, then submit the
 * number, country code and code through UserViewModel. The get-code click checks that the number
 * is exactly eleven digits and calls sendVerifyCode. When that reply has errorCode 0, the button
 * is disabled and a 60-second countdown starts; the countdown's end turns it back on. A text
 * watcher and the timer both call changeGetVcodeColor, so the button's color follows both a valid
 * number and whether the button is enabled. Every outcome is reported through one reused
 * MsgDialogFragment.
 */
package com.selviro.ai.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.selviro.ai.R;
import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.databinding.AiActivityBindPhoneBinding;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.CodePickerDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.viewmodel.UserViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindPhoneActivity extends BaseActivity<AiActivityBindPhoneBinding> {

    private boolean isChinese;
    private UserViewModel viewModel;
    private MsgDialogFragment msgDialogFragment;
    /**
     * Created here, though showCodePickerDialog still recreates it if it is ever null.
     */
    private CodePickerDialogFragment codePickerDialogFragment = new CodePickerDialogFragment();


    @Override
    protected AiActivityBindPhoneBinding getViewBinding() {
        return AiActivityBindPhoneBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        isChinese = MultiLanguageUtil.isChinese(this);
        // The country-code row starts hidden, so submitting sends this +86 default unless the
        // picker has replaced it.
        binding.tvPhoneCode.setText("+86");
        binding.llPhoneCode.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> {
            finish();
        });
        binding.tvNotBind.setOnClickListener(v -> {
            finish();
        });
        binding.llPhoneCode.setOnClickListener(v -> {
            showCodePickerDialog();
        });

        binding.tvChange.setOnClickListener(v -> {
            // The value keeps its leading plus sign, for example "+86", exactly as shown in the
            // view.
            String countryCode = String.valueOf(binding.tvPhoneCode.getText());
            String phone = String.valueOf(binding.tvUserId.getText());
            String vcode = String.valueOf(binding.tvVcode.getText());
            // The code is checked before the number, so with both fields empty the user sees the
            // missing-code message first.
            if (StringUtil.isNullOrEmpty(vcode)) {
                showMsgDialog(false, getString(R.string.ai_please_input_vcode));
                return;
            }
            // Accepts only eleven ASCII-style digits, such as "13800000000"; ten or twelve digits,
            // spaces or a "+" prefix are rejected.
            if (!StringUtil.isMatch(phone, "^\\d{11}$")) {
                showMsgDialog(false, getString(R.string.ai_phone_format_error));
                return;
            }

            viewModel.editPhone(countryCode, phone, vcode, new UserViewModel.IDataCallBack<CommonResponse<JsonObject>>() {
                @Override
                public void onSuccess(CommonResponse data) {
                    // Zero is the success code; any other value is turned into readable text by
                    // ResponseCode.getCodeString.
                    if (data.getErrorCode() == 0) {
                        // Both buttons close the screen, so after a successful change the user
                        // always leaves it.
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
                        showMsgDialog(false, ResponseCode.getCodeString(BindPhoneActivity.this, data.getErrorCode()));
                    }
                }

                @Override
                public void onFail() {
                    showMsgDialog(false, getString(R.string.ai_modification_failed));
                }
            });

        });

        binding.tvGetVcode.setOnClickListener(v -> {
            String phone = String.valueOf(binding.tvUserId.getText());
            if (!StringUtil.isMatch(phone, "^\\d{11}$")) {
                showMsgDialog(false, getString(R.string.ai_phone_format_error));
                return;
            }

            // The first argument is an empty string and the third is the fixed value "3"; the last
            // is the numeric language code for the current app locale, passed as a string.
            viewModel.sendVerifyCode("", phone, String.valueOf(3), String.valueOf(ApiConstant.getLanguageCode(MultiLanguageUtil.getAppLocale(this))), new Callback<CommonResponse<JsonObject>>() {
                @Override
                public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                    LogUtil.info(TAG, "sendVerifyCode " + response);
                    if (response.isSuccessful()) {
                        CommonResponse<JsonObject> body = response.body();
                        LogUtil.info(TAG, "sendVerifyCode = " + body);
                        if (body != null && body.getErrorCode() == 0) {
                            // Disabling comes before the recolor so changeGetVcodeColor sees the
                            // disabled state and switches to the hint color. The button stays
                            // blocked until the timer finishes.
                            binding.tvGetVcode.setEnabled(false);
                            countDownTimer.start();
                            changeGetVcodeColor();
                            showMsgDialog(true, getString(R.string.ai_get_vcode_success));
                        } else if (body == null) {
                            showMsgDialog(false, getString(R.string.ai_get_vcode_failed));
                        } else {
                            showMsgDialog(false, ResponseCode.getCodeString(BindPhoneActivity.this, body.getErrorCode()));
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

        // Only onTextChanged acts: each edit of the number recolors the get-code button.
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

    private void showMsgDialog(boolean isSuccess, String msg) {
        showMsgDialog(isSuccess, msg, null);
    }

    /**
     * If the shared dialog is already on screen, the new message is dropped rather than queued.
     */
    private void showMsgDialog(boolean isSuccess, String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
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


    /**
     * The primary color appears only when the number has exactly eleven digits and the button is
     * enabled. During a countdown it stays the hint color even for a valid number.
     */
    private void changeGetVcodeColor() {
        boolean matchPhone = StringUtil.isMatch(binding.tvUserId.getText().toString(), "^\\d{11}$");
        binding.tvGetVcode.setTextColor(getColor(matchPhone && binding.tvGetVcode.isEnabled() ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    /**
     * Runs 60000 ms in 1000 ms ticks and is started only after a successful code request. Each
     * tick shows the remaining milliseconds divided by 1000 and truncated, so 59400 shows "59".
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            String currentTime = String.valueOf((int) (millisUntilFinished / 1000));
            // The null check keeps a late tick from touching views once binding is null.
            if (binding == null) {
                return;
            }
            binding.tvGetVcode.setText(getString(R.string.ai_vcode_second, currentTime));
        }

        @Override
        public void onFinish() {
            if (binding == null) {
                return;
            }
            binding.tvGetVcode.setEnabled(true);
            changeGetVcodeColor();
            binding.tvGetVcode.setText(R.string.ai_get_vcode);
        }
    };


    /**
     * Returns early if the picker is already showing. A picked code such as "852" is shown as
     * "+852", and onFail leaves the current text unchanged.
     */
    private void showCodePickerDialog() {
        if (codePickerDialogFragment == null) {
            codePickerDialogFragment = new CodePickerDialogFragment();
        }
        if (codePickerDialogFragment.isAdded()) {
            return;
        }
        codePickerDialogFragment.setCallBack(new CodePickerDialogFragment.ICodeCallBack() {
            @Override
            public void onResult(String code) {
                binding.tvPhoneCode.setText("+" + code);
            }

            @Override
            public void onFail() {

            }
        });

        codePickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

}
