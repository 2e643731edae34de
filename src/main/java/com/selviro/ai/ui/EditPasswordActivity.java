/*
 * Resets the password with a verification code sent to an email address or an 11-digit phone
 * number. The code button validates the identifier, disables itself and asks the view model to
 * send a code; success starts a 60-second countdown whose onFinish re-enables it, while most
 * failures re-enable it at once. The reset button is enabled only while all four fields are
 * non-empty, and tapping it runs handleRetrievePassword, which validates every field before
 * calling resetPassword. A shared text watcher re-runs the enable and colour checks on each edit,
 * and one reused dialog shows every result.
 */
package com.selviro.ai.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.selviro.ai.R;
import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.databinding.AiActivityEditPasswordBinding;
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

public class EditPasswordActivity extends BaseActivity<AiActivityEditPasswordBinding> {

    private UserViewModel viewModel;
    /**
     * Created when the activity is built; showCodePickerDialog still creates a new one if this
     * field is ever null.
     */
    private CodePickerDialogFragment codePickerDialogFragment = new CodePickerDialogFragment();
    private MsgDialogFragment msgDialogFragment;
    /**
     * Set once in initView from the app locale; it selects the hints and error messages that
     * mention phone numbers.
     */
    private boolean isChinese;

    /**
     * Counts 60000 ms in 1000 ms steps and shows the remaining whole seconds, truncated, so 42800
     * ms shows 42. onFinish re-enables the code button and restores its label, and both callbacks
     * skip their work when binding is null.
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
            // Enabling before changeGetVcodeColor lets the colour check see the button as enabled
            // again.
            binding.tvGetVcode.setEnabled(true);
            changeGetVcodeColor();
            binding.tvGetVcode.setText(R.string.ai_get_vcode);
        }
    };

    @Override
    protected AiActivityEditPasswordBinding getViewBinding() {
        return AiActivityEditPasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        // Sets the starting enabled state of the reset button and the colour of the code button
        // for the still-empty fields, before any text watcher is attached.
        checkRetrievePasswordEnable();
        changeGetVcodeColor();
        isChinese = MultiLanguageUtil.isChinese(this);
        // The phone-code field gets a fixed preset and its picker row is hidden, so this preset is
        // the code both requests send unless the picker changes it.
        binding.tvPhoneCode.setText("+86");
        binding.llPhoneCode.setVisibility(View.GONE);
        // Only the hint depends on the locale; the 11-digit phone pattern is accepted in either
        // locale by the checks below.
        if (isChinese) {
            binding.tvUserId.setHint(getString(R.string.please_input_phone_or_email));
        } else {
            binding.tvUserId.setHint(getString(R.string.ai_please_input_email));
        }
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void initListener() {
        // Opens the country-code picker, whose result replaces the text of tvPhoneCode.
        binding.llPhoneCode.setOnClickListener(v -> {
            showCodePickerDialog();
        });
        binding.tvGetVcode.setOnClickListener(view -> {
            String userId = String.valueOf(binding.tvUserId.getText());
            // Request type passed to sendVerifyCode; the language value is the code ApiConstant
            // derives from the app locale.
            String type = String.valueOf(2);
            String language = String.valueOf(ApiConstant.getLanguageCode(MultiLanguageUtil.getAppLocale(EditPasswordActivity.this)));
            String code = String.valueOf(binding.tvPhoneCode.getText());
            if (StringUtil.isNullOrEmpty(userId)) {
                if (isChinese) {
                    showMsgDialog(false, getString(R.string.please_input_phone_or_email));
                } else {
                    showMsgDialog(false, getString(R.string.ai_please_input_email));
                }
                return;
            }
            boolean isEmailFormatCorrect = StringUtil.isMatch(userId, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
            boolean isPhoneFormatCorrect = StringUtil.isMatch(userId, "^\\d{11}$");
            if (!isEmailFormatCorrect && !isPhoneFormatCorrect) {
                if (isChinese) {
                    showMsgDialog(false, getString(R.string.phone_or_email_format_error));
                } else {
                    showMsgDialog(false, getString(R.string.ai_email_format_error));
                }
                return;
            }
            // Disabled before the request so that repeated taps cannot send several requests while
            // one is in flight.
            binding.tvGetVcode.setEnabled(false);
            changeGetVcodeColor();
            viewModel.sendVerifyCode(code, userId, type, language, new Callback<CommonResponse<JsonObject>>() {
                @Override
                public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                    if (response.isSuccessful()) {
                        CommonResponse<JsonObject> body = response.body();
                        LogUtil.info(TAG, "sendVerifyCode = " + body);
                        if (body == null) {
                            return;
                        }
                        int errorCode = body.getErrorCode();
                        if (errorCode == 0) {
                            // The button stays disabled while the countdown runs; the timer's
                            // onFinish enables it again.
                            binding.tvGetVcode.setEnabled(false);
                            changeGetVcodeColor();
                            countDownTimer.start();
                            showMsgDialog(true, getString(R.string.ai_get_vcode_success));
                        } else {
                            showMsgDialog(false, ResponseCode.getCodeString(EditPasswordActivity.this, errorCode));
                            // Error code 2014 keeps the button disabled; every other nonzero code
                            // re-enables it.
                            binding.tvGetVcode.setEnabled(errorCode == 2014 ? false : true);
                            changeGetVcodeColor();
                        }
                    } else {
                        // A non-2xx reply, like a network failure below, re-enables the button so
                        // the user can try again.
                        showMsgDialog(false, getString(R.string.ai_get_vcode_failed));
                        binding.tvGetVcode.setEnabled(true);
                        changeGetVcodeColor();
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                    LogUtil.debug(TAG, "error = " + t.getMessage());
                    showMsgDialog(false, getString(R.string.ai_get_vcode_failed));
                    binding.tvGetVcode.setEnabled(true);
                    changeGetVcodeColor();
                }
            });
        });
        binding.tvRetrievePassword.setOnClickListener(v -> {
            handleRetrievePassword();
        });
        binding.cbPasswordPreview.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a user's tap toggles visibility; isPressed is false for changes made from code.
            if (!buttonView.isPressed()) {
                return;
            }
            if (isChecked) {
                binding.tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                binding.tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            binding.tvPassword.setSelection(binding.tvPassword.getText().length());
        });
        binding.cbPasswordPreviewAgain.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            if (isChecked) {
                binding.tvPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                binding.tvPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            binding.tvPasswordAgain.setSelection(binding.tvPasswordAgain.getText().length());
        });
        // Attached to all four fields, so any edit refreshes both the reset button's enabled state
        // and the code button's colour.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkRetrievePasswordEnable();
                changeGetVcodeColor();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        binding.tvUserId.addTextChangedListener(textWatcher);
        binding.tvVcode.addTextChangedListener(textWatcher);
        binding.tvPassword.addTextChangedListener(textWatcher);
        binding.tvPasswordAgain.addTextChangedListener(textWatcher);
    }

    private void checkRetrievePasswordEnable() {
        // Checks only that the fields are non-empty; formats are validated on tap in
        // handleRetrievePassword.
        binding.tvRetrievePassword.setEnabled(binding.tvUserId.getText().length() > 0
                && binding.tvPassword.getText().length() > 0
                && binding.tvPasswordAgain.getText().length() > 0
                && binding.tvVcode.getText().length() > 0);
    }

    /**
     * Checks run in order and stop at the first failure: identifier present, identifier format,
     * each password 6 to 16 non-whitespace characters, passwords equal, code at least 4
     * characters.
     */
    private void handleRetrievePassword() {
        String code = String.valueOf(binding.tvPhoneCode.getText());
        String userId = String.valueOf(binding.tvUserId.getText());
        String vcode = String.valueOf(binding.tvVcode.getText());
        String password = String.valueOf(binding.tvPassword.getText());
        String passwordAgain = String.valueOf(binding.tvPasswordAgain.getText());
        if (StringUtil.isNullOrEmpty(userId)) {
            if (isChinese) {
                showMsgDialog(false, getString(R.string.please_input_phone_or_email));
            } else {
                showMsgDialog(false, getString(R.string.ai_please_input_email));
            }
            return;
        }
        boolean isEmailFormatCorrect = StringUtil.isMatch(userId, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        boolean isPhoneFormatCorrect = StringUtil.isMatch(userId, "^\\d{11}$");
        if (!isEmailFormatCorrect && !isPhoneFormatCorrect) {
            if (isChinese) {
                showMsgDialog(false, getString(R.string.phone_or_email_format_error));
            } else {
                showMsgDialog(false, getString(R.string.ai_email_format_error));
            }
            return;
        }
        // Rejects whitespace and lengths outside 6 to 16: abc123 passes, while abc 123 and abc12
        // fail.
        if (!StringUtil.isMatch(password, "^[^\\s]{6,16}$")) {
            showMsgDialog(false, getString(R.string.ai_password_format_error));
            return;
        }
        if (!StringUtil.isMatch(passwordAgain, "^[^\\s]{6,16}$")) {
            showMsgDialog(false, getString(R.string.ai_password_format_error));
            return;
        }
        if (!password.equals(passwordAgain)) {
            showMsgDialog(false, getString(R.string.ai_password_inconsistency));
            return;
        }
        // Only a minimum length of 4 is enforced; longer codes pass.
        if (StringUtil.isNullOrEmpty(vcode) || vcode.length() < 4) {
            showMsgDialog(false, getString(R.string.ai_vcode_format_error));
            return;
        }
        // The password is passed in both password positions, since the confirmation has already
        // been checked to be equal.
        viewModel.resetPassword(code, userId, vcode, password, password, new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    CommonResponse<JsonObject> data = response.body();
                    if (data != null && data.getErrorCode() == 0) {
                        // Both dialog buttons finish the activity after a successful reset.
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
                        // A null body shows the generic failure text; otherwise ResponseCode maps
                        // the server error code to a message.
                        showMsgDialog(false, data == null ? getString(R.string.ai_modification_failed)
                                : ResponseCode.getCodeString(EditPasswordActivity.this, data.getErrorCode()));
                    }
                } else {
                    showMsgDialog(false, getString(R.string.ai_modification_failed));
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                showMsgDialog(false, getString(R.string.ai_modification_failed));
            }
        });
    }

    private void showMsgDialog(boolean isSuccess, String msg) {
        showMsgDialog(isSuccess, msg, null);
    }

    /**
     * Reuses one dialog; a call made while it is showing drops the new message, and a null
     * listener keeps any listener from an earlier call.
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

    private void changeGetVcodeColor() {
        String userId = binding.tvUserId.getText().toString();
        boolean isEmailFormatCorrect = StringUtil.isMatch(userId, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        boolean isPhoneFormatCorrect = StringUtil.isMatch(userId, "^\\d{11}$");
        // Uses the primary colour only for a valid email or 11-digit phone with the button
        // enabled, so the label shows the hint colour during a request and during the countdown.
        boolean isEnable = (isEmailFormatCorrect || isPhoneFormatCorrect) && binding.tvGetVcode.isEnabled();
        binding.tvGetVcode.setTextColor(getColor(isEnable ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    private void showCodePickerDialog() {
        if (codePickerDialogFragment == null) {
            codePickerDialogFragment = new CodePickerDialogFragment();
        }
        // Returns if the picker is already showing, so a double tap does not add it twice.
        if (codePickerDialogFragment.isAdded()) {
            return;
        }
        codePickerDialogFragment.setCallBack(new CodePickerDialogFragment.ICodeCallBack() {
            @Override
            public void onResult(String code) {
                // The picker result has a plus sign added in front before display; onFail leaves
                // the current code unchanged.
                binding.tvPhoneCode.setText("+" + code);
            }

            @Override
            public void onFail() {
            }
        });
        codePickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

}
