/*
 * Drives a password-reset screen: the user enters an email or 11-digit phone number, requests a
 * verification code, then submits the code with a new password typed twice. The code button and
 * the submit button are kept in step with the inputs by one shared text watcher, which recomputes
 * the submit button's enabled state and the code button's colour on every edit. A code request
 * disables the code button until the server reply or the 60-second countdown re-enables it. All
 * feedback goes through a single reused message dialog, and a successful reset closes the activity
 * when that dialog is dismissed.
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
import com.selviro.ai.databinding.AiActivityRetrievePasswordBinding;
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

public class RetrievePasswordActivity extends BaseActivity<AiActivityRetrievePasswordBinding> {

    /**
     * Created in initData; both server calls (sending the code and resetting the password) go
     * through it, so it must exist before any click listener fires.
     */
    private UserViewModel viewModel;

    /**
     * Read once in initView from the app locale; picks the hint and the validation messages that
     * mention phone numbers rather than email only. Validation itself accepts both forms in either
     * locale.
     */
    private boolean isChinese;

    /**
     * Created lazily by showMsgDialog and reused for every message afterwards.
     */
    private MsgDialogFragment msgDialogFragment;

    /**
     * Created eagerly here, so the null check in showCodePickerDialog only matters if this field
     * is later set to null.
     */
    private CodePickerDialogFragment codePickerDialogFragment = new CodePickerDialogFragment();

    @Override
    protected AiActivityRetrievePasswordBinding getViewBinding() {
        return AiActivityRetrievePasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // Runs before any listener exists, setting the initial state: submit disabled because all
        // fields are empty, and the code button in the hint colour because the empty id fails both
        // patterns.
        ThemeUtil.setStatusBarTransparent(getWindow());

        checkRetrievePasswordEnable();
        changeGetVcodeColor();

        isChinese = MultiLanguageUtil.isChinese(this);
        // The country-code row is hidden, so unless the picker callback changes the label, every
        // request sends "+86" as the country code.
        binding.tvPhoneCode.setText("+86");
        binding.llPhoneCode.setVisibility(View.GONE);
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

        binding.llPhoneCode.setOnClickListener(v -> showCodePickerDialog());

        binding.tvGetVcode.setOnClickListener(v -> {
            String userId = String.valueOf(binding.tvUserId.getText());
            // A fixed request type sent with every code request from this screen.
            String type = String.valueOf(2);
            String language = String.valueOf(ApiConstant.getLanguageCode(MultiLanguageUtil.getAppLocale(this)));
            String countryCode = String.valueOf(binding.tvPhoneCode.getText());

            if (StringUtil.isNullOrEmpty(userId)) {
                if (isChinese) {
                    showMsgDialog(false, getString(R.string.please_input_phone_or_email));
                } else {
                    showMsgDialog(false, getString(R.string.ai_please_input_email));
                }
                return;
            }

            if (!(StringUtil.isMatch(userId, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") || StringUtil.isMatch(userId, "^\\d{11}$"))) {
                if (isChinese) {
                    showMsgDialog(false, getString(R.string.phone_or_email_format_error));
                } else {
                    showMsgDialog(false, getString(R.string.ai_email_format_error));
                }
                return;
            }

            // Disabling before the request stops repeated taps from sending several codes while
            // one request is in flight.
            binding.tvGetVcode.setEnabled(false);
            changeGetVcodeColor();

            viewModel.sendVerifyCode(countryCode, userId, type, language, new Callback<CommonResponse<JsonObject>>() {
                @Override
                public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                    if (response.isSuccessful()) {
                        CommonResponse<JsonObject> body = response.body();
                        LogUtil.info(TAG, "sendVerifyCode = " + body);
                        // With an empty body, the method returns without a dialog and without
                        // touching the button, which was disabled before the request.
                        if (body == null) {
                            return;
                        }
                        int errorCode = body.getErrorCode();
                        if (errorCode == 0) {
                            binding.tvGetVcode.setEnabled(false);
                            changeGetVcodeColor();
                            // The timer only rewrites the button text each second. The button
                            // stays disabled until the countdown finishes.
                            countDownTimer.start();
                            showMsgDialog(true, getString(R.string.ai_get_vcode_success));
                        } else {
                            showMsgDialog(false, ResponseCode.getCodeString(RetrievePasswordActivity.this, errorCode));
                            // Error code 2014 keeps the button disabled after the error dialog.
                            // Every other non-zero code re-enables it so the user can try again.
                            binding.tvGetVcode.setEnabled(errorCode == 2014 ? false : true);

                            changeGetVcodeColor();
                        }
                    } else {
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

        binding.tvRetrievePassword.setOnClickListener(v -> handleRetrievePassword());

        binding.cbPasswordPreview.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only reacts to the user's own tap; checked-state changes made in code (for example
            // during state restore) leave the input type alone.
            if (!buttonView.isPressed()) {
                return;
            }
            if (isChecked) {
                // Changing the input type moves the cursor, so the following setSelection puts it
                // back at the end of the text.
                binding.tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                binding.tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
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

        // One watcher instance is shared by all four fields, so an edit to any of them
        // re-evaluates the submit button, and an edit to the id can change the code button's
        // colour.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkRetrievePasswordEnable();

                changeGetVcodeColor();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        binding.tvUserId.addTextChangedListener(textWatcher);
        binding.tvVcode.addTextChangedListener(textWatcher);
        binding.tvPassword.addTextChangedListener(textWatcher);
        binding.tvPasswordAgain.addTextChangedListener(textWatcher);
    }

    private void checkRetrievePasswordEnable() {
        // Only checks that all four fields are non-empty. Format checks happen in
        // handleRetrievePassword when the button is tapped, so an enabled button can still lead to
        // an error dialog.
        binding.tvRetrievePassword.setEnabled(
                        binding.tvUserId.getText().length() > 0
                        && binding.tvPassword.getText().length() > 0
                        && binding.tvPasswordAgain.getText().length() > 0
                        && binding.tvVcode.getText().length() > 0);
    }

    /**
     * Validates in a fixed order and stops at the first failure, so the user sees one message at a
     * time: id present, id format, password format, confirmation format, match, then code length.
     * Only when all pass does it call the reset endpoint.
     */
    private void handleRetrievePassword() {
        String countryCode = String.valueOf(binding.tvPhoneCode.getText());
        String userId = String.valueOf(binding.tvUserId.getText());
        String vCode = String.valueOf(binding.tvVcode.getText());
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

        if (!(StringUtil.isMatch(userId, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") || StringUtil.isMatch(userId, "^\\d{11}$"))) {
            if (isChinese) {
                showMsgDialog(false, getString(R.string.phone_or_email_format_error));
            } else {
                showMsgDialog(false, getString(R.string.ai_email_format_error));
            }
            return;
        }

        // Requires 6 to 16 characters with no whitespace. "abc12" fails on length (5) and "abc
        // 123" fails because of the space.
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

        // Only checks for at least four characters. A longer code or one with letters passes here
        // and is left to the server.
        if (StringUtil.isNullOrEmpty(vCode) || vCode.length() < 4) {
            showMsgDialog(false, getString(R.string.ai_vcode_format_error));
            return;
        }

        // The password is sent for both password parameters; the equality check above guarantees
        // it matches the confirmation.
        viewModel.resetPassword(countryCode, userId, vCode, password, password, new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    CommonResponse<JsonObject> body = response.body();
                    if (body != null && body.getErrorCode() == 0) {
                        // Both buttons finish the activity, so dismissing the success dialog
                        // either way returns to the previous screen.
                        showMsgDialog(true, getString(R.string.ai_retrieve_password_success), new MsgDialogFragment.OnDialogClick() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                    } else if (body == null) {
                        showMsgDialog(false, getString(R.string.ai_retrieve_password_fail));
                    } else {
                        showMsgDialog(false, ResponseCode.getCodeString(RetrievePasswordActivity.this, body.getErrorCode()));
                    }
                } else {
                    showMsgDialog(false, getString(R.string.ai_retrieve_password_fail));
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                showMsgDialog(false, getString(R.string.ai_retrieve_password_fail));
            }
        });
    }

    /**
     * Convenience form with no click listener.
     */
    private void showMsgDialog(boolean isHasPreview, String msg) {
        showMsgDialog(isHasPreview, msg, null);
    }

    /**
     * Because one dialog instance is reused, a listener set earlier stays attached when later
     * calls pass null.
     */
    private void showMsgDialog(boolean isHasPreview, String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (msgDialogFragment == null) {
            msgDialogFragment = new MsgDialogFragment();
        }

        // If the dialog is already showing, the new message is dropped rather than queued or
        // replacing the current one.
        if (msgDialogFragment.isAdded()) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        // Only a confirm button is shown.
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setMsg(msg);
        if (onDialogClick != null) {
            msgDialogFragment.setOnDialogClick(onDialogClick);
        }

        // A code reply can arrive after the screen has stopped or closed, when show would throw.
        getSupportFragmentManager().beginTransaction().add(msgDialogFragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Counts 60 seconds in one-second ticks. onTick truncates the remaining milliseconds, so 59987
     * ms shows "59". The button is disabled for the whole countdown, and onFinish is the only
     * place in the success path that re-enables it.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            String showText = String.valueOf((int) (l / 1000));
            // Guards against the binding being null, so a tick that arrives when it is null is
            // ignored instead of throwing.
            if (binding == null) {
                return;
            }
            binding.tvGetVcode.setText(getString(R.string.ai_vcode_second, showText));
        }

        @Override
        public void onFinish() {
            if (binding == null) {
                return;
            }
            // Re-enables before recolouring, because changeGetVcodeColor reads isEnabled to choose
            // the colour.
            binding.tvGetVcode.setEnabled(true);
            changeGetVcodeColor();
            binding.tvGetVcode.setText(R.string.ai_get_vcode);
        }
    };

    /**
     * Only changes the colour, never the enabled state. The button uses the primary colour only
     * when it is enabled and the id matches the email or 11-digit pattern, otherwise the hint
     * colour; an enabled grey button still validates and shows a dialog when tapped.
     */
    private void changeGetVcodeColor() {
        String userId = binding.tvUserId.getText().toString();

        boolean isValid = StringUtil.isMatch(userId, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") || StringUtil.isMatch(userId, "^\\d{11}$");

        int validColor = (isValid && binding.tvGetVcode.isEnabled()) ? R.color.ai_primary_color : R.color.ai_hint_text_color;
        binding.tvGetVcode.setTextColor(getColor(validColor));
    }

    private void showCodePickerDialog() {
        if (codePickerDialogFragment == null) {
            codePickerDialogFragment = new CodePickerDialogFragment();
        }

        // Prevents adding the same fragment twice if the picker is already showing.
        if (codePickerDialogFragment.isAdded()) {
            return;
        }

        codePickerDialogFragment.setCallBack(new CodePickerDialogFragment.ICodeCallBack() {
            @Override
            public void onResult(String code) {
                // The picker returns the code without a sign, so "44" becomes "+44"; this label is
                // what both requests send as the country code.
                binding.tvPhoneCode.setText("+" + code);
            }

            @Override
            public void onFail() {

            }
        });

        codePickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }


}
