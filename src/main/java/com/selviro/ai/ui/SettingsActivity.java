/*
 * Builds the settings screen. It reads stored preferences and authorization state from
 * SettingsManager and AuthManager to fill labels and to show or hide rows, and it writes the
 * user's choices back through the same managers. Choice rows share one picker dialog whose data
 * and listener are swapped for each row, and most notices share one message dialog, so each show
 * method first checks isAdded and gives up while that dialog is already on screen. Authorization
 * runs as a start flow or a switch flow, both gated by getPer and isConditionNotReady. The
 * authType field records which flow is active, so the QR-scan result handler and the success and
 * failure texts can pick the matching branch and wording. After a license change or a server
 * switch, the AI SDK is uninitialized and initialized again on a worker thread with the current
 * license.
 */
package com.selviro.ai.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.king.camera.scan.CameraScan;
import com.permissionx.guolindev.PermissionX;
import com.selviro.ai.FeatureAi;
import com.selviro.ai.R;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.data.DeviceInfo;
import com.selviro.ai.databinding.AiActivitySettingsBinding;
import com.selviro.ai.manager.ActivityManager;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.AuthManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.DeviceManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.LoadingDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.ui.dialog.PermissionHintDialogFragment;
import com.selviro.ai.ui.dialog.PickerDialogFragment;
import com.selviro.ai.util.ActivityUtil;
import com.selviro.ai.util.AppUtil;
import com.selviro.ai.util.BluetoothUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.NetworkUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;

import java.util.List;
import java.util.Locale;

public class SettingsActivity extends BaseActivity<AiActivitySettingsBinding> {


    /**
     * Shared by the voice speed, broadcast preference, server type and language rows. Each show
     * method sets its own list, selection listener and default position before showing, which
     * overwrites whatever the previous row left on this instance.
     */
    private final PickerDialogFragment pickerDialogFragment = new PickerDialogFragment();
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    /**
     * Reused for the server switch tip, the auth code prompt, the switch license tip, the auth
     * result dialogs and the network tip. Because it is one instance, only one of these can be on
     * screen at a time. Properties a show method does not set keep the value an earlier use left
     * behind.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    /**
     * Kept apart from msgDialogFragment so the permission explanation is not blocked by the shared
     * message dialog's isAdded guard.
     */
    private final MsgDialogFragment perMsgDialogFragment = new MsgDialogFragment();
    private final PermissionHintDialogFragment perHintDialogFragment = new PermissionHintDialogFragment();
    /**
     * Separate instance for the device confirmation shown after a successful QR scan. It is
     * guarded by its own isAdded check.
     */
    private final MsgDialogFragment authConfirmDialogFragment = new MsgDialogFragment();
    private List<String> voiceSpeedList;
    private List<String> broadcastPreferenceList;
    private List<String> serverTypeList;
    private List<String> language;
    /**
     * Holds the authorization flow in progress. It becomes AUTH_TYPE_START when the start-auth row
     * passes its permission and readiness checks, and AUTH_TYPE_SWITCH when the switch-license tip
     * is confirmed; it starts as SWITCH. The scan result handler, getCodeStr's default branch and
     * showAuthSuccessDialog read it to choose between unbind wording and auth wording, and between
     * startSwitchLicense and startCodeAuth.
     */
    private int authType = AUTH_TYPE_SWITCH;

    @Override
    protected AiActivitySettingsBinding getViewBinding() {
        return AiActivitySettingsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // A transparent status bar in light mode draws its icons dark over the screen's own
        // background.
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        // 语音速度
        int ttsSpeed = SettingsManager.getInstance().getTtsSpeed();
        // Stored speeds 30, 50 and 70 map to the slow, normal and fast labels; any other stored
        // value is shown as normal.
        if (ttsSpeed == 50) {
            binding.tvTtsSpeed.setText(getString(R.string.normal));
        } else if (ttsSpeed == 30) {
            binding.tvTtsSpeed.setText(getString(R.string.slow));
        } else if (ttsSpeed == 70) {
            binding.tvTtsSpeed.setText(getString(R.string.fast));
        } else {
            binding.tvTtsSpeed.setText(getString(R.string.normal));
        }

        // 广播偏好
        int broadcastPreference = SettingsManager.getInstance().getBroadcastPreference();
        // Stored preferences 0, 1 and 2 mean follow system, speaker and earphone, the same order
        // as broadcastPreferenceList. That is why showBroadcastPreferenceDialog can pass the
        // stored value straight through as the picker position. Any other value leaves the label
        // as the layout set it.
        if (broadcastPreference == 0) {
            binding.tvBroadcastPreference.setText(R.string.follow_system);
        } else if (broadcastPreference == 1) {
            binding.tvBroadcastPreference.setText(R.string.speaker);
        } else if (broadcastPreference == 2) {
            binding.tvBroadcastPreference.setText(R.string.earphone);
        }

        // 服务器类型
        int serverType = SettingsManager.getInstance().getServerType();
        // Only the three known server type constants change the label; an unknown stored value
        // leaves the layout text in place.
        if (serverType == Constant.SERVER_TYPE_AUTO) {
            binding.tvServerType.setText(R.string.ai_auto);
        } else if (serverType == Constant.SERVER_TYPE_CHINA) {
            binding.tvServerType.setText(R.string.server_type_china);
        } else if (serverType == Constant.SERVER_TYPE_SG) {
            binding.tvServerType.setText(R.string.server_type_other);
        }

        // 自动广播
        binding.swAutomaticBroadcast.setChecked(SettingsManager.getInstance().isAutoBroadcast());

        // 语音唤醒开关
        binding.swVoiceWakeUp.setChecked(SettingsManager.getInstance().isVoiceWorkUp());
        // The keyword follows the UI language: a Chinese UI uses getWakeUpKeyWord, any other UI
        // uses getWakeUpKeyWordLocal. The result is inserted into the tip's format string.
        String keyWord = MultiLanguageUtil.isChinese(this) ? SettingsManager.getInstance().getWakeUpKeyWord() : SettingsManager.getInstance().getWakeUpKeyWordLocal();
        binding.tvWakeUpTip.setText(getString(R.string.voice_wake_up_tip, keyWord));

        // Each optional row is visible only while its SettingsManager flag is on. GONE removes the
        // row from the layout, so neighbouring rows close the gap instead of leaving blank space.
        binding.llPrivacyPolicy.setVisibility(SettingsManager.getInstance().isShowPolicyAndAgreement() ? View.VISIBLE : View.GONE);
        binding.llUserAgreement.setVisibility(SettingsManager.getInstance().isShowPolicyAndAgreement() ? View.VISIBLE : View.GONE);
        binding.llBroadcastPreference.setVisibility(SettingsManager.getInstance().isEnableAudioOutputSettings() ? View.VISIBLE : View.GONE);
        binding.llContactUs.setVisibility(SettingsManager.getInstance().isShowContactUs() ? View.VISIBLE : View.GONE);
        binding.llVersion.setVisibility(SettingsManager.getInstance().isShowVersion() ? View.VISIBLE : View.GONE);
        binding.llVoiceWakeUp.setVisibility(SettingsManager.getInstance().isEnableVoiceAssistant() ? View.VISIBLE : View.GONE);

        // 切换授权码
        boolean showSwitchLicense = SettingsManager.getInstance().isShowReScan()
                && (AuthManager.getInstance().getAuthType() == 0
                || AuthManager.getInstance().getAuthType() == 1);
        // The switch-license row needs re-scanning enabled and an AuthManager auth type of 0 or 1.
        // These are the same two types the start-auth failure handler routes to a code scan or to
        // device authorization.
        binding.llSwitchLicense.setVisibility(showSwitchLicense ? View.VISIBLE : View.GONE);
        // Starting authorization is offered only while the app is not yet authorized and the auth
        // type is 0 or 1. The pass callbacks of the start flow and of startCodeAuth hide the row
        // again.
        boolean showStartAuth = !AuthManager.getInstance().isAuth()
                && (AuthManager.getInstance().getAuthType() == 0
                || AuthManager.getInstance().getAuthType() == 1);
        binding.llStartAuth.setVisibility(showStartAuth ? View.VISIBLE : View.GONE);
        // The server type row needs oversea support plus an authorized license of type
        // LICENSE_TYPE_ALL. The switch-license and code-auth success callbacks recompute the same
        // visibility right after a pass.
        if (SettingsManager.getInstance().isEnableOversea()) {
            boolean showServerType = AuthManager.getInstance().isAuth() && AuthManager.getInstance().getLicenseType() == Constant.LICENSE_TYPE_ALL;
            binding.llServerType.setVisibility(showServerType ? View.VISIBLE : View.GONE);
        } else {
            binding.llServerType.setVisibility(View.GONE);
        }

        binding.llLanguageSelect.setVisibility(SettingsManager.getInstance().isShowLanguageSelect() ? View.VISIBLE : View.GONE);


        // The version and language labels are filled last, from the app's version name and the
        // stored language setting.
        updateVersionUI();
        initLanguageView();
    }

    /**
     * Turns the stored language setting into the label on the language row. Most branches compare
     * only the language code. The two Chinese branches also compare the country to tell the
     * scripts apart: zh with CN gives simplified, zh with TW gives traditional, and zh with any
     * other country falls through to follow system. Any language not listed also shows follow
     * system.
     */
    private void initLanguageView() {
        Locale languageSetting = MultiLanguageUtil.getLanguageSetting();
        LogUtil.debug("initLanguageView ", languageSetting.getLanguage() + " " + languageSetting.getCountry());
        if (languageSetting.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_english);
        } else if (languageSetting.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) &&
                languageSetting.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
            binding.tvLanguage.setText(R.string.language_select_chinese_simplified);
        } else if (languageSetting.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage()) &&
                languageSetting.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
            binding.tvLanguage.setText(R.string.language_select_chinese_traditional);
        } else if (languageSetting.getLanguage().equals(Locale.FRENCH.getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_french);
        } else if (languageSetting.getLanguage().equals(Locale.GERMAN.getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_german);
        } else if (languageSetting.getLanguage().equals(Locale.ITALIAN.getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_italian);
        } else if (languageSetting.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_japanese);
        } else if (languageSetting.getLanguage().equals(Locale.KOREAN.getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_korean);
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("es").getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_spanish);
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("ru").getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_russian);
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("vi").getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_vietnamese);
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("uk").getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_ukrainian);
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("th").getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_thai);
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("id").getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_indonesian);
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("cs").getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_czech);
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("ar").getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_arabic);
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("pl").getLanguage())) {
            binding.tvLanguage.setText(R.string.language_select_polish);
        } else {
            binding.tvLanguage.setText(R.string.follow_system);
        }
    }

    @Override
    protected void initData() {
        // Display strings are built once from resources. The picker hands back the chosen string,
        // and the deal methods compare it with getString again, so list order only decides picker
        // positions. Here slow, normal and fast sit at positions 0, 1 and 2, which
        // showVoiceSpeedDialog relies on.
        voiceSpeedList = List.of(getString(R.string.slow), getString(R.string.normal), getString(R.string.fast));
        broadcastPreferenceList = List.of(getString(R.string.follow_system), getString(R.string.speaker), getString(R.string.earphone));
        serverTypeList = List.of(getString(R.string.ai_auto), getString(R.string.server_type_china), getString(R.string.server_type_other));
        // The index of each entry is what showLanguageDialog's defaultSelect values point at: 0 is
        // follow system, 1 is English, 13 is Korean and 17 is Polish. Inserting or moving an entry
        // here means renumbering those values.
        language = List.of(
                getString(R.string.follow_system),
                getString(R.string.language_select_english),
                getString(R.string.language_select_chinese_simplified),
                getString(R.string.language_select_chinese_traditional),
                getString(R.string.language_select_french),
                getString(R.string.language_select_german),
                getString(R.string.language_select_russian),
                getString(R.string.language_select_vietnamese),
                getString(R.string.language_select_japanese),
                getString(R.string.language_select_italian),
                getString(R.string.language_select_spanish),
                getString(R.string.language_select_ukrainian),
                getString(R.string.language_select_thai),
                getString(R.string.language_select_korean),
                getString(R.string.language_select_indonesian),
                getString(R.string.language_select_czech),
                getString(R.string.language_select_arabic),
                getString(R.string.language_select_polish)
        );
    }

    @Override
    protected void initListener() {
        // A long press on the title opens the log file screen. Returning true consumes the press,
        // so no ordinary click follows it.
        binding.tvTitle.setOnLongClickListener(view -> {
            ActivityUtil.jump(SettingsActivity.this, LogFileActivity.class);
            return true;
        });
        binding.ivBack.setOnClickListener(view -> finish());

        // 语音速度
        binding.llVoiceSpeed.setOnClickListener(view -> showVoiceSpeedDialog());

        // 广播偏好
        binding.llBroadcastPreference.setOnClickListener(view -> showBroadcastPreferenceDialog());

        // 语音唤醒开关
        binding.swVoiceWakeUp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed is true only while the user is touching the switch. Checked changes made
            // by code, such as setChecked in initView, are therefore not written back to settings.
            if (!buttonView.isPressed()) {
                return;
            }
            SettingsManager.getInstance().setVoiceWorkUp(isChecked);
        });

        // 自动广播
        binding.swAutomaticBroadcast.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Uses the same touch-only guard, so only a user's toggle changes the auto broadcast
            // setting.
            if (!buttonView.isPressed()) {
                return;
            }
            SettingsManager.getInstance().setAutoBroadcast(isChecked);
        });

        // 隐私政策
        binding.llPrivacyPolicy.setOnClickListener(view -> AppUtil.jumpPrivacyPolicy(SettingsActivity.this));

        // 用户协议
        binding.llUserAgreement.setOnClickListener(view -> AppUtil.jumpUserAgreement(SettingsActivity.this));

        // 联系我们
        binding.llContactUs.setOnClickListener(view -> sendContactUsEmail());

        // 版本
        binding.llVersion.setOnClickListener(view -> openAppInMarket());


        // 服务器类型
        binding.llServerType.setOnClickListener(view -> showSwitchServerTipDialog());

        // 语言设置
        binding.llLanguageSelect.setOnClickListener(view -> showLanguageDialog());

        // The start flow runs in order: permissions, then the network and earphone checks, then a
        // license lookup by device id, with fallbacks chosen by AuthManager's auth type.
        binding.llStartAuth.setOnClickListener(view -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    // isConditionNotReady has already shown its own dialog or toast, so the flow
                    // simply stops here.
                    if (isConditionNotReady()) {
                        return;
                    }
                    showLoadingDialog();
                    // Set before the request so that the result dialogs and getCodeStr use the
                    // start-flow wording.
                    authType = AUTH_TYPE_START;
                    // The loading dialog stays up through every branch below until a success or
                    // failure dialog replaces it.
                    AuthManager.getInstance().getLicenseFromDeviceId(new AuthManager.IAuthCallback() {
                        @Override
                        public void onPass() {
                            binding.llStartAuth.setVisibility(View.GONE);
                            hideLoadingDialog();
                            showAuthSuccessDialog();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // This local holds AuthManager's auth type, not the authType field,
                            // which stays AUTH_TYPE_START. Type 0 asks the user to scan an auth
                            // code; type 1 retries through startDeviceAuth with the loading dialog
                            // still showing; any other type reports the failure.
                            int authType = AuthManager.getInstance().getAuthType();
                            if (authType == 0) {
                                hideLoadingDialog();
                                showAuthCodeDialog();
                                return;
                            }
                            if (authType == 1) {
                                // This second attempt uses the same pass handling as the first:
                                // hide the start row, close the loading dialog, show success.
                                AuthManager.getInstance().startDeviceAuth(new AuthManager.IAuthCallback() {
                                    @Override
                                    public void onPass() {
                                        binding.llStartAuth.setVisibility(View.GONE);
                                        hideLoadingDialog();
                                        showAuthSuccessDialog();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        hideLoadingDialog();
                                        showAuthFailDialog(code, msg);
                                    }
                                });
                                return;
                            }

                            // Auth types other than 0 and 1 have no fallback, so the original
                            // failure code and message are shown.
                            hideLoadingDialog();
                            showAuthFailDialog(code, msg);
                        }
                    });
                }

                @Override
                public void onEnd() {
                }
            });
        });
        // The switch flow uses the same permission and readiness gates as the start flow. It then
        // shows a tip whose confirm sets authType to SWITCH and opens the scanner.
        binding.llSwitchLicense.setOnClickListener(view -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    showSwitchLicenseTipDialog();
                }

                @Override
                public void onEnd() {

                }
            });
        });
    }

    /**
     * onGranted runs when every permission getPer needs is held, either at once or after the
     * request. onEnd runs when the user cancels the explanation or denies any permission. Both
     * callers in this class leave onEnd empty.
     */
    private interface IPerCallback {
        void onGranted();

        void onEnd();
    }


    /**
     * Maps the stored speed to a picker position that matches voiceSpeedList. For example, a
     * stored 70 opens the picker with fast preselected at position 2.
     */
    private void showVoiceSpeedDialog() {
        // Returns while the shared picker is already added, so a quick double tap cannot show it
        // twice.
        if (pickerDialogFragment.isAdded()) {
            return;
        }
        pickerDialogFragment.setData(voiceSpeedList);
        pickerDialogFragment.setSelectedListener(this::dealVoiceSpeedSwitch);
        int ttsSpeed = SettingsManager.getInstance().getTtsSpeed();
        int defaultSpeed = 0;
        if (ttsSpeed == 50) {
            defaultSpeed = 1;
        } else if (ttsSpeed == 30) {
            defaultSpeed = 0;
        } else if (ttsSpeed == 70) {
            defaultSpeed = 2;
        }
        pickerDialogFragment.setDefaultPosition(defaultSpeed);
        pickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Also returns while isVisible is false. defaultSelect mirrors the order of the language list
     * in initData. For example, a stored ko setting gives 13, which is the Korean entry. Anything
     * unmatched preselects position 0, follow system.
     */
    private void showLanguageDialog() {
        if (!isVisible || pickerDialogFragment.isAdded()) {
            return;
        }
        pickerDialogFragment.setData(language);
        pickerDialogFragment.setSelectedListener(this::dealLanguageSwitch);
        int defaultSelect = 0;
        Locale languageSetting = MultiLanguageUtil.getLanguageSetting();
        if (languageSetting.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            defaultSelect = 1;
        } else if (languageSetting.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) &&
                languageSetting.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
            defaultSelect = 2;
        } else if (languageSetting.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage()) &&
                languageSetting.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
            defaultSelect = 3;
        } else if (languageSetting.getLanguage().equals(Locale.FRENCH.getLanguage())) {
            defaultSelect = 4;
        } else if (languageSetting.getLanguage().equals(Locale.GERMAN.getLanguage())) {
            defaultSelect = 5;
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("ru").getLanguage())) {
            defaultSelect = 6;
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("vi").getLanguage())) {
            defaultSelect = 7;
        } else if (languageSetting.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            defaultSelect = 8;
        } else if (languageSetting.getLanguage().equals(Locale.ITALIAN.getLanguage())) {
            defaultSelect = 9;
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("es").getLanguage())) {
            defaultSelect = 10;
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("uk").getLanguage())) {
            defaultSelect = 11;
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("th").getLanguage())) {
            defaultSelect = 12;
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("ko").getLanguage())) {
            defaultSelect = 13;
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("id").getLanguage())) {
            defaultSelect = 14;
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("cs").getLanguage())) {
            defaultSelect = 15;
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("ar").getLanguage())) {
            defaultSelect = 16;
        } else if (languageSetting.getLanguage().equals(Locale.forLanguageTag("pl").getLanguage())) {
            defaultSelect = 17;
        }
        pickerDialogFragment.setDefaultPosition(defaultSelect);
        pickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Selects by comparing the chosen text with each label rather than by position. Each matching
     * label calls changeLanguage with the language and country of its locale.
     */
    private void dealLanguageSwitch(int position, String item) {
        if (item.equals(getString(R.string.language_select_english))) {
            MultiLanguageUtil.changeLanguage(this, Locale.ENGLISH.getLanguage(), Locale.ENGLISH.getCountry());
        }
        if (item.equals(getString(R.string.language_select_chinese_simplified))) {
            MultiLanguageUtil.changeLanguage(this, Locale.SIMPLIFIED_CHINESE.getLanguage(), Locale.SIMPLIFIED_CHINESE.getCountry());
        }
        if (item.equals(getString(R.string.language_select_chinese_traditional))) {
            MultiLanguageUtil.changeLanguage(this, Locale.TRADITIONAL_CHINESE.getLanguage(), Locale.TRADITIONAL_CHINESE.getCountry());
        }
        if (item.equals(getString(R.string.language_select_french))) {
            MultiLanguageUtil.changeLanguage(this, Locale.FRENCH.getLanguage(), Locale.FRENCH.getCountry());
        }
        if (item.equals(getString(R.string.language_select_german))) {
            MultiLanguageUtil.changeLanguage(this, Locale.GERMAN.getLanguage(), Locale.GERMAN.getCountry());
        }
        if (item.equals(getString(R.string.language_select_russian))) {
            MultiLanguageUtil.changeLanguage(this, Locale.forLanguageTag("ru").getLanguage(), Locale.forLanguageTag("ru").getCountry());
        }
        if (item.equals(getString(R.string.language_select_vietnamese))) {
            MultiLanguageUtil.changeLanguage(this, Locale.forLanguageTag("vi").getLanguage(), Locale.forLanguageTag("vi").getCountry());
        }
        if (item.equals(getString(R.string.language_select_japanese))) {
            MultiLanguageUtil.changeLanguage(this, Locale.JAPANESE.getLanguage(), Locale.JAPANESE.getCountry());
        }
        if (item.equals(getString(R.string.language_select_italian))) {
            MultiLanguageUtil.changeLanguage(this, Locale.ITALIAN.getLanguage(), Locale.ITALIAN.getCountry());
        }
        if (item.equals(getString(R.string.language_select_spanish))) {
            MultiLanguageUtil.changeLanguage(this, Locale.forLanguageTag("es").getLanguage(), Locale.forLanguageTag("es").getCountry());
        }
        if (item.equals(getString(R.string.language_select_ukrainian))) {
            MultiLanguageUtil.changeLanguage(this, Locale.forLanguageTag("uk").getLanguage(), Locale.forLanguageTag("uk").getCountry());
        }
        if (item.equals(getString(R.string.language_select_thai))) {
            MultiLanguageUtil.changeLanguage(this, Locale.forLanguageTag("th").getLanguage(), Locale.forLanguageTag("th").getCountry());
        }
        if (item.equals(getString(R.string.language_select_korean))) {
            MultiLanguageUtil.changeLanguage(this, Locale.forLanguageTag("ko").getLanguage(), Locale.forLanguageTag("ko").getCountry());
        }
        if (item.equals(getString(R.string.language_select_indonesian))) {
            MultiLanguageUtil.changeLanguage(this, Locale.forLanguageTag("id").getLanguage(), Locale.forLanguageTag("id").getCountry());
        }
        if (item.equals(getString(R.string.language_select_czech))) {
            MultiLanguageUtil.changeLanguage(this, Locale.forLanguageTag("cs").getLanguage(), Locale.forLanguageTag("cs").getCountry());
        }
        if (item.equals(getString(R.string.language_select_arabic))) {
            MultiLanguageUtil.changeLanguage(this, Locale.forLanguageTag("ar").getLanguage(), Locale.forLanguageTag("ar").getCountry());
        }
        if (item.equals(getString(R.string.language_select_polish))) {
            MultiLanguageUtil.changeLanguage(this, Locale.forLanguageTag("pl").getLanguage(), Locale.forLanguageTag("pl").getCountry());
        }
        // Follow system passes empty language and country strings to changeLanguage.
        if (item.equals(getString(R.string.follow_system))) {
            MultiLanguageUtil.changeLanguage(this, "", "");
        }
        // ActivityManager's recreate is called after every pick, whether or not a branch above
        // matched, including a pick of the language already in use.
        ActivityManager.getInstance().recreate();
    }

    /**
     * Writes the speed value and the label together. Text that matches none of the three labels
     * changes nothing.
     */
    private void dealVoiceSpeedSwitch(int position, String item) {
        if (item.equals(getString(R.string.slow))) {
            SettingsManager.getInstance().setTtsSpeed(30);
            binding.tvTtsSpeed.setText(getString(R.string.slow));
        } else if (item.equals(getString(R.string.normal))) {
            SettingsManager.getInstance().setTtsSpeed(50);
            binding.tvTtsSpeed.setText(getString(R.string.normal));
        } else if (item.equals(getString(R.string.fast))) {
            SettingsManager.getInstance().setTtsSpeed(70);
            binding.tvTtsSpeed.setText(getString(R.string.fast));
        }
    }

    /**
     * The stored preference is passed straight through as the default position, because 0, 1 and 2
     * follow the order of broadcastPreferenceList.
     */
    private void showBroadcastPreferenceDialog() {
        if (pickerDialogFragment.isAdded()) {
            return;
        }
        pickerDialogFragment.setData(broadcastPreferenceList);
        pickerDialogFragment.setSelectedListener(this::dealBroadcastPreferenceSwitch);
        int broadcastPreference = SettingsManager.getInstance().getBroadcastPreference();
        pickerDialogFragment.setDefaultPosition(broadcastPreference);
        pickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }


    /**
     * Updates the visible label first and then stores the matching numeric preference, 0, 1 or 2.
     */
    private void dealBroadcastPreferenceSwitch(int position, String item) {
        if (item.equals(getString(R.string.follow_system))) {
            binding.tvBroadcastPreference.setText(R.string.follow_system);
            SettingsManager.getInstance().setBroadcastPreference(0);
        } else if (item.equals(getString(R.string.speaker))) {
            binding.tvBroadcastPreference.setText(R.string.speaker);
            SettingsManager.getInstance().setBroadcastPreference(1);
        } else if (item.equals(getString(R.string.earphone))) {
            binding.tvBroadcastPreference.setText(R.string.earphone);
            SettingsManager.getInstance().setBroadcastPreference(2);
        }
    }

    /**
     * Reached only after the user confirms showSwitchServerTipDialog. The stored server type is
     * passed directly to setDefaultPosition.
     */
    private void showServerTypeDialog() {
        if (pickerDialogFragment.isAdded()) {
            return;
        }
        pickerDialogFragment.setData(serverTypeList);
        pickerDialogFragment.setSelectedListener(this::dealServerTypeSwitch);
        int serverType = SettingsManager.getInstance().getServerType();
        pickerDialogFragment.setDefaultPosition(serverType);
        pickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Stores the chosen server type and updates its label, then restarts the SDK so it picks up
     * the new server.
     */
    private void dealServerTypeSwitch(int position, String item) {
        if (item.equals(getString(R.string.ai_auto))) {
            binding.tvServerType.setText(R.string.ai_auto);
            SettingsManager.getInstance().setServerType(Constant.SERVER_TYPE_AUTO);
        } else if (item.equals(getString(R.string.server_type_china))) {
            binding.tvServerType.setText(R.string.server_type_china);
            SettingsManager.getInstance().setServerType(Constant.SERVER_TYPE_CHINA);
        } else if (item.equals(getString(R.string.server_type_other))) {
            binding.tvServerType.setText(R.string.server_type_other);
            SettingsManager.getInstance().setServerType(Constant.SERVER_TYPE_SG);
        }
        // The SDK restart runs off the main thread. showLoadingDialog and hideLoadingDialog post
        // their fragment work with runOnUiThread, so calling them from this thread is fine. When
        // the app is not authorized there is no license, and the loading dialog only opens and
        // closes.
        new Thread(() -> {
            showLoadingDialog();
            if (AuthManager.getInstance().isAuth()) {
                String license = AuthManager.getInstance().getLicense();
                FeatureAi.getInstance().unInitSDK(license);
                FeatureAi.getInstance().initSDK(license);
            }
            hideLoadingDialog();
        }).start();
    }

    /**
     * ACTION_SENDTO with a mailto Uri is handled only by email apps. If none is installed, the
     * failure is only logged and the user sees nothing.
     */
    private void sendContactUsEmail() {
        Uri uri = Uri.parse("mailto:support@mail.example");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            // 处理不存在可处理该意图的活动的情况
            LogUtil.error(TAG, "No email client installed.");
        }
    }

    /**
     * Prefixes the app's version name with a capital V for the version row.
     */
    private void updateVersionUI() {
        binding.tvVersionName.setText("V" + AppUtil.getAppVersionName(this));
    }

    /**
     * Opens this app's store page through the market scheme. NO_HISTORY keeps the store out of
     * this task's back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
     * When no app handles the market scheme, the web store page is opened instead.
     */
    private void openAppInMarket() {
        String packageName = getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Checks isAdded on the calling thread, then posts the show to the UI thread.
     * setCancelable(false) stops Back from closing the dialog while a request runs. showNow
     * commits the fragment at once instead of queuing it.
     */
    private void showLoadingDialog() {
        if (loadingDialogFragment.isAdded()) {
            return;
        }
        loadingDialogFragment.setCancelable(false);
        runOnUiThread(() -> loadingDialogFragment.showNow(getSupportFragmentManager(), TAG));
    }

    /**
     * The dismiss is posted to the UI thread, so worker threads can call this. Any exception it
     * throws is logged rather than propagated.
     */
    private void hideLoadingDialog() {
        runOnUiThread(() -> {
            try {
                loadingDialogFragment.dismiss();
            } catch (Exception e) {
                LogUtil.error(TAG, e.getMessage());
            }
        });
    }


    /**
     * Warns before the server can be changed. Only confirm opens the server type picker; cancel
     * does nothing.
     */
    private void showSwitchServerTipDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.server_switch_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                showServerTypeDialog();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Shown in the start flow when auth type 0 fails the device id lookup. The dialog cannot be
     * cancelled by Back, and its confirm button leads to the QR scanner. Each time it is shown, an
     * activation-enter event is reported through DataReportManager.
     */
    private void showAuthCodeDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setCancelable(false);
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.auth_tip));
        msgDialogFragment.setConfirmText(getString(R.string.ai_scanning));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                checkAndJumpQRCodeScan();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
        DataReportManager.getInstance().reportDeviceActivationEnter();
    }

    /**
     * authType is not changed until the user confirms, so cancelling this tip leaves it as it was.
     */
    private void showSwitchLicenseTipDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.ai_switch_license_tip));
        msgDialogFragment.setConfirmText(getString(R.string.ai_scanning));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                authType = AUTH_TYPE_SWITCH;
                checkAndJumpQRCodeScan();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Opens the scanner when the camera permission is held. Otherwise it explains why the camera
     * is needed, asks through PermissionX, and launches the scanner only if the permission is
     * granted. A cancel or a denial ends quietly.
     */
    private void checkAndJumpQRCodeScan() {
        Intent intent = new Intent(this, QRCodeScanActivity.class);
        if (!PermissionX.isGranted(this, Manifest.permission.CAMERA)) {
            showPermissionDialog(getString(R.string.camera_permission_prompt), new MsgDialogFragment.OnDialogClick() {
                @Override
                public void onConfirm() {
                    showPerHint(getString(R.string.camera_permission_prompt));
                    PermissionX.init(SettingsActivity.this).permissions(Manifest.permission.CAMERA).request((allGranted, grantedList, deniedList) -> {
                        // The hint is removed as soon as the system request returns, whatever the
                        // outcome.
                        hidePerHint();
                        if (allGranted) {
                            authActivityLauncher.launch(intent);
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            authActivityLauncher.launch(intent);
        }
    }

    /**
     * Uses its own dialog instance, and returns without showing anything if that instance is
     * already added.
     */
    private void showPermissionDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (perMsgDialogFragment.isAdded()) {
            return;
        }
        perMsgDialogFragment.setIconResId(0);
        perMsgDialogFragment.setShowCancel(true);
        perMsgDialogFragment.setTitle(getString(R.string.ai_tip));
        perMsgDialogFragment.setMsg(msg);
        perMsgDialogFragment.setOnDialogClick(onDialogClick);
        perMsgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Shown alongside the system permission request to explain it. hidePerHint removes it only if
     * it is added, so calling hide without an earlier show does nothing.
     */
    private void showPerHint(String msg) {
        if (perHintDialogFragment.isAdded()) {
            return;
        }
        perHintDialogFragment.setTitle(getString(R.string.permission_hint));
        perHintDialogFragment.setMsg(msg);
        perHintDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void hidePerHint() {
        if (!perHintDialogFragment.isAdded()) {
            return;
        }
        perHintDialogFragment.dismiss();
    }

    /**
     * These are compile-time constants, so the authType field initializer can use them even though
     * they are declared further down.
     */
    private static final int AUTH_TYPE_START = 0;
    private static final int AUTH_TYPE_SWITCH = 1;

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed. AndroidX requires registerForActivityResult to be called before the activity
     * reaches STARTED.
     */
    private final ActivityResultLauncher<Intent> authActivityLauncher = registerForActivityResult(new ActivityResultContract<Intent, String>() {
        @Override
        public Intent createIntent(@NonNull Context context, Intent input) {
            return input;
        }

        @Override
        public String parseResult(int resultCode, @Nullable Intent intent) {
            // Returns the scanned text only for RESULT_OK with data attached. Back or cancel
            // yields null, which the handler treats as a failure.
            if (resultCode == RESULT_OK && intent != null) {
                return intent.getStringExtra(CameraScan.SCAN_RESULT);
            }
            return null;
        }
    }, text -> {
        // No text counts as a failure: the switch flow shows the unbind-failed text, the start
        // flow shows auth_fail.
        if (StringUtil.isNullOrEmpty(text)) {
            if (authType == AUTH_TYPE_SWITCH) {
                showAuthFailDialog(getString(R.string.ai_unbind_failed));
            } else {
                showAuthFailDialog(getString(R.string.auth_fail));
            }
            return;
        }
        // The user confirms the target device before the scanned code is sent anywhere.
        showAuthDeviceConfirmDialog(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                showLoadingDialog();
                // A switch calls startSwitchLicense with the scanned text; a start goes straight
                // to code authorization.
                if (authType == AUTH_TYPE_SWITCH) {
                    AuthManager.getInstance().startSwitchLicense(text, new AuthManager.IAuthCallback() {
                        @Override
                        public void onPass() {
                            // A new license can change its type, so the server type row is
                            // recomputed.
                            if (SettingsManager.getInstance().isEnableOversea()) {
                                boolean showServerType = AuthManager.getInstance().getLicenseType() == Constant.LICENSE_TYPE_ALL;
                                binding.llServerType.setVisibility(showServerType ? View.VISIBLE : View.GONE);
                            }
                            // The SDK restarts with the newly switched license on a worker thread;
                            // the loading dialog is closed from there.
                            new Thread(() -> {
                                String license = AuthManager.getInstance().getLicense();
                                FeatureAi.getInstance().unInitSDK(license);
                                FeatureAi.getInstance().initSDK(license);
                                hideLoadingDialog();
                                showAuthSuccessDialog();
                            }).start();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // 设备未绑定时改用授权码激活
                            if (code == 109) {
                                // The scanned text is reused as an auth code. The loading dialog
                                // stays up, and startCodeAuth's callbacks close it.
                                startCodeAuth(text);
                            } else {
                                hideLoadingDialog();
                                showAuthFailDialog(code, msg);
                            }
                        }
                    });
                } else {
                    startCodeAuth(text);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    });

    /**
     * Sends the scanned code to AuthManager, so the caller must already have shown the loading
     * dialog. On a pass it refreshes the server type row, hides the start-auth row and restarts
     * the SDK with the new license on a worker thread. On a failure it shows the coded failure
     * dialog.
     */
    private void startCodeAuth(String text) {
        AuthManager.getInstance().startCodeAuth(text, new AuthManager.IAuthCallback() {
            @Override
            public void onPass() {
                if (SettingsManager.getInstance().isEnableOversea()) {
                    boolean showServerType = AuthManager.getInstance().getLicenseType() == Constant.LICENSE_TYPE_ALL;
                    binding.llServerType.setVisibility(showServerType ? View.VISIBLE : View.GONE);
                }
                binding.llStartAuth.setVisibility(View.GONE);
                new Thread(() -> {
                    String license = AuthManager.getInstance().getLicense();
                    FeatureAi.getInstance().unInitSDK(license);
                    FeatureAi.getInstance().initSDK(license);
                    hideLoadingDialog();
                    showAuthSuccessDialog();
                }).start();
            }

            @Override
            public void onFail(int code, String msg) {
                hideLoadingDialog();
                showAuthFailDialog(code, msg);
            }
        });
    }

    /**
     * Joins the code text, the code in full-width parentheses, a line break and the server
     * message. For example, code 105 gives the expired text followed by （105）, then the message on
     * the next line.
     */
    private void showAuthFailDialog(int code, String msg) {
        showAuthFailDialog(getCodeStr(code) + "（" + code + "）\n" + msg);
    }

    /**
     * Codes -1, 103 and 107 give the generic auth_fail text. 108 and 109 give unbind texts, and
     * 110 and 112 share the duplicate-activation text. An unlisted code depends on authType: 999
     * in the switch flow gives ai_unbind_failed, in the start flow auth_fail.
     */
    private String getCodeStr(int code) {
        switch (code) {
            case -1:
                return getString(R.string.auth_fail);
            case 0:
                return getString(R.string.auth_success);
            case 101:
                //激活码不合法
                return getString(R.string.ai_activation_failed_license_invalid);
            case 102:
                //当前（序列号）激活码已被使用
                return getString(R.string.ai_activation_failed_license_used);
            case 103:
                return getString(R.string.auth_fail);
            case 104:
                //激活参数不完整
                return getString(R.string.ai_activation_failed_param_incomplete);
            case 105:
                //已经过期
                return getString(R.string.ai_activation_failed_expired);
            case 106:
                //激活码样式错误
                return getString(R.string.ai_activation_failed_license_format_error);
            case 107:
                return getString(R.string.auth_fail);
            case 108:
                //设备信息已经绑定
                return getString(R.string.ai_unbind_failed_already_bound);
            case 109:
                //设备信息没有绑定
                return getString(R.string.ai_unbind_failed_not_activated);
            case 110:
                //无效重复激活
                return getString(R.string.ai_activation_failed_license_used_duplicate);
            case 111:
                //服务器端异常
                return getString(R.string.ai_unbind_failed_remote_server_error);
            case 112:
                //无效重复激活
                return getString(R.string.ai_activation_failed_license_used_duplicate);
            case 113:
                //http头部数据异常
                return getString(R.string.ai_activation_failed_header_data_error);
            case 114:
                //http请求数据异常
                return getString(R.string.ai_activation_failed_request_data_error);
            case 500:
                //网络异常
                return getString(R.string.ai_activation_failed_network_error);
            case 501:
                return getString(R.string.ai_activation_failed_network_error_duplicate);
            case 502:
                return getString(R.string.ai_activation_failed_network_error_triple);
            default:
                return authType == AUTH_TYPE_SWITCH ? getString(R.string.ai_unbind_failed) : getString(R.string.auth_fail);
        }
    }

    /**
     * A single-button dialog that Back cannot close. Its click handlers do nothing extra. The
     * message is dropped if the shared dialog is already showing.
     */
    private void showAuthFailDialog(String msg) {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setCancelable(false);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Can be cancelled and has one button. The text is the unbind-success string in the switch
     * flow and auth_success in the start flow.
     */
    private void showAuthSuccessDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setCancelable(true);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(authType == AUTH_TYPE_SWITCH ? getString(R.string.ai_unbind_suceess) : getString(R.string.auth_success));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Uses the name and MAC of the current device. Both stay empty when DeviceManager has no
     * current device, which sends the overload to its fallback.
     */
    private void showAuthDeviceConfirmDialog(MsgDialogFragment.OnDialogClick onDialogClick) {
        String deviceMac = "";
        String deviceName = "";
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (currentDeviceInfo != null) {
            deviceMac = currentDeviceInfo.getMac();
            deviceName = currentDeviceInfo.getDeviceName();
        }
        showAuthDeviceConfirmDialog(deviceMac, deviceName, onDialogClick);
    }

    /**
     * If either the MAC or the name is missing, AuthManager's device id is shown together with the
     * Bluetooth name looked up from that id. The format arguments are always a name followed by an
     * identifier.
     */
    private void showAuthDeviceConfirmDialog(String deviceMac, String deviceName, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (authConfirmDialogFragment.isAdded()) {
            return;
        }
        authConfirmDialogFragment.setTitle(getString(R.string.ai_tip));
        String msg = "";
        if (StringUtil.isNullOrEmpty(deviceMac) || StringUtil.isNullOrEmpty(deviceName)) {
            String deviceId = AuthManager.getInstance().getDeviceId();
            String bluetoothDeviceName = BluetoothUtil.getBluetoothDeviceName(deviceId);
            msg = getString(R.string.auth_device_confirm_tip, bluetoothDeviceName, deviceId);
        } else {
            msg = getString(R.string.auth_device_confirm_tip, deviceName, deviceMac);
        }
        authConfirmDialogFragment.setMsg(msg);
        authConfirmDialogFragment.setOnDialogClick(onDialogClick);
        authConfirmDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Returns true and tells the user why when there is no network, or when an earphone is
     * required but no HFP link is connected. The network is checked first, so only its notice
     * appears when both checks fail.
     */
    private boolean isConditionNotReady() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showConnectNetTipDialog();
            return true;
        }
        if (SettingsManager.getInstance().isForceUseEarphone() && !AudioSourceManager.getInstance().isHfpConnected()) {
            ToastUtil.showToast(this, getString(R.string.use_earphone_tip));
            return true;
        }
        return false;
    }

    private void getPer(IPerCallback callback) {
        boolean needRequest = false;
        List<String> permissionList;
        // SDK_INT above R means API 31 or later, where BLUETOOTH_CONNECT is a runtime permission.
        // Below that only RECORD_AUDIO is needed, and isGrantedBlue is forced to true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            permissionList = List.of(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
            needRequest = true;
        } else {
            permissionList = List.of(Manifest.permission.RECORD_AUDIO);
        }
        boolean isGrantedRecord = PermissionX.isGranted(this, Manifest.permission.RECORD_AUDIO);
        boolean isGrantedBlue = !needRequest || PermissionX.isGranted(this, Manifest.permission.BLUETOOTH_CONNECT);
        // Both checks passing skips every dialog and calls onGranted on the spot.
        if (isGrantedRecord && isGrantedBlue) {
            callback.onGranted();
        } else {
            showPermissionDialog(getString(R.string.voice_assistant_permission_prompt), new MsgDialogFragment.OnDialogClick() {
                @Override
                public void onConfirm() {
                    showPerHint(getString(R.string.voice_assistant_permission_prompt));
                    // The whole list is passed to PermissionX, and allGranted must be true before
                    // onGranted runs; any denial goes to onEnd.
                    PermissionX.init(SettingsActivity.this).permissions(permissionList).request((allGranted, grantedList, deniedList) -> {
                        hidePerHint();
                        if (allGranted) {
                            callback.onGranted();
                        } else {
                            callback.onEnd();
                        }
                    });
                }

                @Override
                public void onCancel() {
                    callback.onEnd();
                }
            });
        }
    }

    /**
     * The dialog cannot be closed with Back and has no cancel button. No click handler is set
     * here, so the listener left by the previous use of msgDialogFragment stays attached.
     */
    private void showConnectNetTipDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setCancelable(false);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.connect_tip));
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }
}
