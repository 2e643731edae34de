/*
 * Drives a sign-up screen where the user enters an email or an 11-digit phone number, requests a
 * verification code, then submits that code with a password typed twice. Every edit to the four
 * inputs reruns checkRegisterEnable and changeGetVcodeColor, so the submit button's enabled state
 * and the code button's colour follow the text. getVcode and handleRegisterUser check input
 * locally, then call UserViewModel with Retrofit callbacks. Those callbacks report results through
 * one shared message dialog. A successful code request starts a 60-second countdown that keeps the
 * code button disabled until onFinish re-enables it.
 */
package com.selviro.ai.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.selviro.ai.R;
import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.databinding.AiActivityRegisterBinding;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.CodePickerDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.AnimUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.UserViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity<AiActivityRegisterBinding> {

    /**
     * Created with the activity and reused. showCodePickerDialog rebuilds it only if it is null,
     * and refuses to show it again while it is already added.
     */
    private CodePickerDialogFragment codePickerDialogFragment = new CodePickerDialogFragment();
    private UserViewModel viewModel;
    /**
     * One dialog instance serves every message. While it is showing, later calls to showMsgDialog
     * are dropped, not queued.
     */
    private MsgDialogFragment msgDialogFragment;

    /**
     * Set once in initView from the app locale. It picks phone-or-email wording or email-only
     * wording for hints and errors. Validation accepts 11-digit phone numbers in both cases.
     */
    private boolean isChinese;

    @Override
    protected AiActivityRegisterBinding getViewBinding() {
        return AiActivityRegisterBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());

        String toLogin = getString(R.string.ai_to_login);
        // The link text is appended to the prompt and then found with indexOf, so only it is
        // coloured. For example, a 10-character prompt plus a 5-character link gives a span from
        // 10 to 15. indexOf finds the first match, so this holds only if the prompt itself does
        // not contain the link text.
        String msg = getString(R.string.ai_have_account) + toLogin;

        int start = msg.indexOf(toLogin);
        int end = start + toLogin.length();

        Spannable spannable = new SpannableString(msg);
        spannable.setSpan(new ForegroundColorSpan(getColor(R.color.ai_primary_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvToLogin.setText(spannable);

        // This hint is replaced below once isChinese is known.
        binding.tvUserId.setHint(R.string.ai_please_input_email);
        binding.tvUserId.setInputType(InputType.TYPE_CLASS_TEXT);

        // Run once so both buttons match the empty fields before any text watcher fires.
        checkRegisterEnable();
        changeGetVcodeColor();

        // viewModel is assigned only in initData, and both request handlers depend on it.
        isChinese = MultiLanguageUtil.isChinese(RegisterActivity.this);

        // The dial-code row is hidden, so this default is the code both requests send unless the
        // row is shown and the picker is used.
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
        binding.tvToLogin.setOnClickListener(v -> finish());

        binding.llPhoneCode.setOnClickListener(v -> showCodePickerDialog());

        binding.tvGetVcode.setOnClickListener(v -> getVcode());

        binding.tvRegister.setOnClickListener(v -> handleRegisterUser());

        binding.cbPasswordPreview.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed is false for changes made in code, so only a user tap switches the
            // password between visible and hidden.
            if (!buttonView.isPressed()) {
                return;
            }

            if (isChecked) {
                binding.tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                binding.tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            // Changing the input type can move the cursor. Setting the selection to the text
            // length puts it back at the end.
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

        // One watcher is shared by all four fields. onTextChanged recomputes both button states on
        // every keystroke.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkRegisterEnable();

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

    /**
     * sendType is fixed at 1 and the language code comes from the app locale through ApiConstant.
     * The checks match handleRegisterUser. An empty account stops here with a dialog. So does any
     * account that is neither an email pattern nor exactly 11 digits: "13800000000" passes, while
     * a 10-digit "1380000000" fails.
     */
    private void getVcode() {
        String account = String.valueOf(binding.tvUserId.getText());
        String sendType = String.valueOf(1);
        String language = String.valueOf(ApiConstant.getLanguageCode(MultiLanguageUtil.getAppLocale(RegisterActivity.this)));
        String code = String.valueOf(binding.tvPhoneCode.getText());

        if (StringUtil.isNullOrEmpty(account)) {
            if (isChinese) {
                showMsgDialog(false, getString(R.string.please_input_phone_or_email));
            } else {
                showMsgDialog(false, getString(R.string.ai_please_input_email));
            }
            return;
        } else if (!StringUtil.isMatch(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") && !StringUtil.isMatch(account, "^\\d{11}$")) {
            if (isChinese) {
                showMsgDialog(false, getString(R.string.phone_or_email_format_error));
            } else {
                showMsgDialog(false, getString(R.string.ai_email_format_error));
            }
            return;
        }

        // Disabled before the request so repeated taps cannot send duplicates while it is in
        // flight. Each callback branch then decides whether to re-enable it.
        binding.tvGetVcode.setEnabled(false);

        changeGetVcodeColor();

        viewModel.sendVerifyCode(code, account, sendType, language, new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    CommonResponse<JsonObject> commonResponse = response.body();
                    LogUtil.info(TAG, "sendVerifyCode = " + commonResponse);

                    // An HTTP success with no body returns here, with no dialog and the button
                    // still disabled.
                    if (commonResponse == null) {
                        return;
                    }

                    int respCode = commonResponse.getErrorCode();

                    // An error code of 0 means the code was sent. The countdown then controls the
                    // button until onFinish.
                    if (respCode == 0) {
                        binding.tvGetVcode.setEnabled(false);

                        changeGetVcodeColor();

                        countDownTimer.start();

                        showMsgDialog(true, getString(R.string.ai_get_vcode_success));

                    } else if (respCode == 2014) {
                        // the button stays disabled for this error code
                        showMsgDialog(false, ResponseCode.getCodeString(RegisterActivity.this, respCode));
                        binding.tvGetVcode.setEnabled(false);

                        changeGetVcodeColor();
                    } else {
                        // Any other error code is turned into text by ResponseCode, and the button
                        // is re-enabled for another try.
                        showMsgDialog(false, ResponseCode.getCodeString(RegisterActivity.this, respCode));
                        binding.tvGetVcode.setEnabled(true);

                        changeGetVcodeColor();
                    }

                } else {
                    // A non-2xx status, like the network failure below, shows the generic failure
                    // text and re-enables the button.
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
    }

    /**
     * Checks run in order and stop at the first failure: the agreement box, account format, a code
     * of at least 4 characters, a password of 6 to 16 non-whitespace characters, then a match with
     * the repeat field. "abc 123" fails the password check because of the space, and "abc12" fails
     * for being only 5 long.
     */
    private void handleRegisterUser() {
        if (!binding.cbUserAgreeCheck.isChecked()) {
            // This failure shakes the checkbox and shows a toast instead of the message dialog.
            AnimUtil.jitterView(binding.cbUserAgreeCheck);
            ToastUtil.showToast(RegisterActivity.this, getString(R.string.ai_agree_policy_tip));
            return;
        }

        String code = String.valueOf(binding.tvPhoneCode.getText());
        String account = String.valueOf(binding.tvUserId.getText());
        String vcode = String.valueOf(binding.tvVcode.getText());
        String password = String.valueOf(binding.tvPassword.getText());
        String passwordAgain = String.valueOf(binding.tvPasswordAgain.getText());

        if (StringUtil.isNullOrEmpty(account)) {
            if (isChinese) {
                showMsgDialog(false, getString(R.string.please_input_phone_or_email));
            } else {
                showMsgDialog(false, getString(R.string.ai_please_input_email));
            }
            return;
        } else if (!StringUtil.isMatch(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") && !StringUtil.isMatch(account, "^\\d{11}$")) {
            if (isChinese) {
                showMsgDialog(false, getString(R.string.phone_or_email_format_error));
            } else {
                showMsgDialog(false, getString(R.string.ai_email_format_error));
            }
            return;
        }

        if (StringUtil.isNullOrEmpty(vcode) || vcode.length() < 4) {
            showMsgDialog(false, getString(R.string.ai_vcode_error));
            return;
        }

        final String format = "^[^\\s]{6,16}$";

        if (!StringUtil.isMatch(password, format)) {
            showMsgDialog(false, getString(R.string.ai_password_format_error));
            return;
        }

        if (!StringUtil.isEqual(password, passwordAgain)) {
            showMsgDialog(false, getString(R.string.ai_password_inconsistency));
            return;
        }

        viewModel.registerUser(code, account, vcode, password, new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    CommonResponse<JsonObject> commonResponse = response.body();

                    LogUtil.info(TAG, "registerUser commonResponse = " + commonResponse);

                    // A successful HTTP reply with no body counts as a failed registration.
                    if (commonResponse == null) {
                        showMsgDialog(false, getString(R.string.ai_register_fail));
                        return;
                    }

                    // Nonzero codes are shown through ResponseCode and stop here. Only 0 reaches
                    // the success dialog.
                    if (commonResponse.getErrorCode() != 0) {
                        showMsgDialog(false, ResponseCode.getCodeString(RegisterActivity.this, commonResponse.getErrorCode()));
                        return;
                    }

                    // Only the success dialog is given a click handler. Confirming it finishes
                    // this activity.
                    showMsgDialog(true, getString(R.string.ai_register_success), new MsgDialogFragment.OnDialogClick() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    showMsgDialog(false, getString(R.string.ai_register_fail));
                }

            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                showMsgDialog(false, getString(R.string.ai_register_fail));
            }
        });
    }

    /**
     * The chosen code is stored in tvPhoneCode with a "+" prefix, so "44" becomes "+44". Both
     * requests read that field.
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

    /**
     * Submit is enabled only when all four fields are non-empty. Format checks wait for the tap,
     * so a one-character password still enables the button.
     */
    private void checkRegisterEnable() {
        binding.tvRegister.setEnabled(binding.tvUserId.getText().length() > 0 &&
                binding.tvPassword.getText().length() > 0 &&
                binding.tvPasswordAgain.getText().length() > 0 &&
                binding.tvVcode.getText().length() > 0);
    }

    /**
     * 点击获取验证码改变字体颜色
     */
    private void changeGetVcodeColor() {
        String account = binding.tvUserId.getText().toString();
        // Uses the same patterns as the request checks. Only the colour changes: a grey button
        // that is still enabled can be tapped, and getVcode then reports the format error.
        boolean isEmail = StringUtil.isMatch(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        boolean isPhone = StringUtil.isMatch(account, "^\\d{11}$");

        boolean enable = isEmail || isPhone;

        // The text is primary-coloured only when the account matches a pattern and the button is
        // enabled. For example, a valid email during the countdown stays grey because the button
        // is disabled.
        binding.tvGetVcode.setTextColor(getColor(enable && binding.tvGetVcode.isEnabled() ?
                R.color.ai_primary_color :
                R.color.ai_hint_text_color));
    }

    private void showMsgDialog(boolean isSuccess, String msg) {
        // A message that needs no click handling passes null, so any handler already on the shared
        // dialog is left in place.
        showMsgDialog(isSuccess, msg, null);
    }

    private void showMsgDialog(boolean isSuccess, String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (msgDialogFragment == null) {
            msgDialogFragment = new MsgDialogFragment();
        }

        // If a dialog is still on screen, this message is lost. For example, a code failure that
        // arrives while an earlier error is shown is never displayed.
        if (msgDialogFragment.isAdded()) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        // Every message has only a confirm button, whether it reports success or failure.
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setMsg(msg);

        // setOnDialogClick is called only when a handler is given, so a handler set once stays on
        // the shared dialog for later messages.
        if (onDialogClick != null) {
            msgDialogFragment.setOnDialogClick(onDialogClick);
        }

        // A code reply can arrive after the screen has stopped or closed, when show would throw.
        getSupportFragmentManager().beginTransaction().add(msgDialogFragment, TAG).commitAllowingStateLoss();
    }


    /**
     * Lasts 60 seconds and ticks once a second. It is started only after a successful code
     * request.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms remaining shows as 59.
            String remain = String.valueOf((int) (millisUntilFinished / 1000));

            // Ticks are posted independently of the view, so updates are skipped once binding is
            // null.
            if (binding == null) {
                return;
            }

            binding.tvGetVcode.setText(getString(R.string.ai_vcode_second, remain));
        }

        @Override
        public void onFinish() {
            // Re-enables the button, recolours it for the current account and restores its
            // original label, so the user can ask for a new code.
            if (binding == null) {
                return;
            }

            binding.tvGetVcode.setEnabled(true);

            changeGetVcodeColor();

            binding.tvGetVcode.setText(R.string.ai_get_vcode);
        }
    };

}
