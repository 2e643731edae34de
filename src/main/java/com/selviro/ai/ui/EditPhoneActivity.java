/*
 * Lets the user change the account's phone number. The get-code button checks for an 11-digit
 * number and asks the view model to send a verification code, then locks itself for a 60-second
 * countdown. The change button checks the code and the number and submits them through the view
 * model. Both flows report results through one reused tip dialog. A text watcher and the timer
 * keep the get-code button's color matched to whether the number is valid and the button is
 * enabled, and viewModel must be assigned in initData before either click handler runs.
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
import com.selviro.ai.databinding.AiActivityEditPhoneBinding;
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

public class EditPhoneActivity extends BaseActivity<AiActivityEditPhoneBinding> {

    private UserViewModel viewModel;

    private CodePickerDialogFragment codePickerDialogFragment;
    private MsgDialogFragment msgDialogFragment;

    /**
     * The picker is built here, so showCodePickerDialog normally reuses this single instance,
     * while the message dialog is created only on first use.
     */
    public EditPhoneActivity() {
        codePickerDialogFragment = new CodePickerDialogFragment();
    }

    @Override
    protected AiActivityEditPhoneBinding getViewBinding() {
        return AiActivityEditPhoneBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        // With the country-code row hidden, the picker cannot be opened from it, so the label
        // keeps the "+86" set next, and that is the code the change request sends.
        binding.llPhoneCode.setVisibility(View.GONE);
        binding.tvPhoneCode.setText("+86");
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void initListener() {
        binding.ivArrow.setOnClickListener(v -> finish());
        binding.llPhoneCode.setOnClickListener(v -> showCodePickerDialog());

        // An empty code is reported before a bad number, so when both are wrong the user sees only
        // the code message. The number must be exactly 11 digits: a 10-digit entry such as
        // "1380000000" is rejected.
        binding.tvChange.setOnClickListener(v -> {
            String phoneCode = String.valueOf(binding.tvPhoneCode.getText());
            String phone = String.valueOf(binding.tvUserId.getText());
            String vcode = String.valueOf(binding.tvVcode.getText());
            if (StringUtil.isNullOrEmpty(vcode)) {
                showMsgDialog(false, getString(R.string.ai_please_input_vcode));
                return;
            }
            if (!StringUtil.isMatch(phone, "^\\d{11}$")) {
                showMsgDialog(false, getString(R.string.ai_phone_format_error));
                return;
            }

            // A reply with errorCode 0 shows a success tip, and both its confirm and cancel close
            // the screen. Any other code is turned into a localized message by ResponseCode.
            // onFail shows the generic failure tip.
            viewModel.editPhone(phoneCode, phone, vcode, new UserViewModel.IDataCallBack<CommonResponse<JsonObject>>() {
                @Override
                public void onSuccess(CommonResponse data) {
                    if (data.getErrorCode() == 0) {
                        showMsgDialog(true, getString(R.string.ai_modification_successful), new MsgDialogFragment.OnDialogClick() {
                            @Override
                            public void onConfirm() {
                                EditPhoneActivity.this.finish();
                            }

                            @Override
                            public void onCancel() {
                                EditPhoneActivity.this.finish();
                            }
                        });

                    } else {
                        showMsgDialog(false, ResponseCode.getCodeString(EditPhoneActivity.this, data.getErrorCode()));
                    }
                }

                @Override
                public void onFail() {
                    showMsgDialog(false, getString(R.string.ai_modification_failed));
                }
            });


        });

        // Only the number is checked here, and the button stays clickable even when its color
        // marks the number as invalid.
        binding.tvGetVcode.setOnClickListener(v -> {
            String phone = String.valueOf(binding.tvUserId.getText());
            if (!StringUtil.isMatch(phone, "^\\d{11}$")) {
                showMsgDialog(false, getString(R.string.ai_phone_format_error));
                return;
            }
            // The first argument is passed as an empty string and the third as the string "3". The
            // last argument is the language code taken from the app's current locale.
            viewModel.sendVerifyCode("", phone, String.valueOf(3), String.valueOf(ApiConstant.getLanguageCode(MultiLanguageUtil.getAppLocale(this))), new Callback<CommonResponse<JsonObject>>() {
                @Override
                public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                    LogUtil.info(TAG, "sendVerifyCode " + response);
                    if (response.isSuccessful()) {
                        CommonResponse<JsonObject> body = response.body();
                        LogUtil.info(TAG, "sendVerifyCode = " + body);
                        // Only a success starts the countdown. The button is disabled first so
                        // that changeGetVcodeColor, which reads isEnabled, picks the hint color. A
                        // null body and a non-2xx HTTP status both show the generic failure tip,
                        // while a body with a nonzero code shows its mapped message.
                        if (body != null && body.getErrorCode() == 0) {
                            binding.tvGetVcode.setEnabled(false);
                            countDownTimer.start();
                            changeGetVcodeColor();
                            showMsgDialog(true, getString(R.string.ai_get_vcode_success));
                        } else if (body == null) {
                            showMsgDialog(false, getString(R.string.ai_get_vcode_failed));
                        } else {
                            showMsgDialog(false, ResponseCode.getCodeString(EditPhoneActivity.this, body.getErrorCode()));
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

        // Recoloring on every edit turns the button to the primary color as soon as the number
        // reaches 11 digits, and back again when it no longer matches.
        TextWatcher watcher = new TextWatcher() {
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
        binding.tvUserId.addTextChangedListener(watcher);
    }

    private void showMsgDialog(boolean isSuccess, String msg) {
        showMsgDialog(isSuccess, msg, null);
    }

    /**
     * The one shared fragment can show only one tip at a time. If it is already added, the new
     * message is dropped, not queued. The cancel button is always hidden, and a callback is set
     * only when one is passed.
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
     * Runs for 60 seconds with one-second ticks. Each tick shows the remaining whole seconds,
     * truncated, so 59,400 ms shows "59". Both callbacks return early when binding is null.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String format = String.valueOf((int) (millisUntilFinished / 1000));
            if (binding == null) {
                return;
            }
            binding.tvGetVcode.setText(getString(R.string.ai_vcode_second, format));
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
     * The primary color needs both an 11-digit number and an enabled button. For example, a valid
     * number during the countdown still shows the hint color.
     */
    private void changeGetVcodeColor() {
        boolean match = StringUtil.isMatch(binding.tvUserId.getText().toString(), "^\\d{11}$");
        binding.tvGetVcode.setTextColor(getColor(match && binding.tvGetVcode.isEnabled() ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    /**
     * Returns early if the picker is already added, so a quick double tap cannot add it twice. The
     * callback is replaced on each opening. A chosen code such as "44" becomes "+44" in the label
     * that the change handler reads, and onFail leaves the current code unchanged.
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
                binding.tvPhoneCode.setText("+"+code);
            }

            @Override
            public void onFail() {

            }
        });
        codePickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

}
