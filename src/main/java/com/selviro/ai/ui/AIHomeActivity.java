/*
 * Hosts the home screen: it gates each feature entry behind microphone/Bluetooth permission,
 * network and earphone checks, then device authorization and SDK setup, and only then opens the
 * target screen or web page. Authorization either reuses a stored license or goes through license
 * lookup, device authorization, a QR-code activation code or the pay screen. Once the SDK is
 * ready, a wake-word engine is loaded with keywords written to a file. It is fed 320-byte
 * microphone frames while the activity is between onResume and onStop. A detected wake word opens
 * a voice-assistant dialog whose recognized task is dispatched back here to navigate, control
 * media or volume, or open the dialer.
 */
package com.selviro.ai.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaRecorder.AudioSource;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import com.bumptech.glide.Glide;
import com.iflytek.aikit.core.AiAudio;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiListener;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.AiResponse;
import com.iflytek.aikit.core.AiStatus;
import com.iflytek.aikit.core.LogLvl;
import com.king.camera.scan.CameraScan;
import com.permissionx.guolindev.PermissionX;
import com.selviro.ai.FeatureAi;
import com.selviro.ai.R;
import com.selviro.ai.api.CommonApi;
import com.selviro.ai.constant.VoiceAssistantTaskType;
import com.selviro.ai.data.DeviceInfo;
import com.selviro.ai.data.DeviceListItem;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.databinding.ActivityHomeAiBinding;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.AuthManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.DeviceManager;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.VolumeChangeManager;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.DeviceSelectDialogFragment;
import com.selviro.ai.ui.dialog.LoadingDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.ui.dialog.PermissionHintDialogFragment;
import com.selviro.ai.ui.dialog.VoiceAssistantDialogFragment;
import com.selviro.ai.ui.dialog.VoiceAssistantOverseaDialogFragment;
import com.selviro.ai.util.ActivityUtil;
import com.selviro.ai.util.AudioRecordUtil;
import com.selviro.ai.util.AudioUtil;
import com.selviro.ai.util.BluetoothUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.NetworkUtil;
import com.selviro.ai.util.SecretUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AIHomeActivity extends BaseActivity<ActivityHomeAiBinding> {

    /**
     * Shared by the network tip, activation-code, pay, success and failure dialogs; each of them
     * returns early while this instance is already added, so a second request is dropped rather
     * than queued.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    /**
     * Kept separate from msgDialogFragment so the device confirmation after a QR scan can show
     * even while another message dialog is up.
     */
    private final MsgDialogFragment authConfirmDialogFragment = new MsgDialogFragment();
    private final DeviceSelectDialogFragment deviceSelectDialogFragment = new DeviceSelectDialogFragment();

    /**
     * Asks the user before any runtime permission request; perHintDialogFragment then stays up
     * while the system prompt is open and is dismissed in the PermissionX result callback.
     */
    private final MsgDialogFragment perMsgDialogFragment = new MsgDialogFragment();
    private final PermissionHintDialogFragment perHintDialogFragment = new PermissionHintDialogFragment();
    /**
     * Non-cancelable while shown; show and dismiss both swallow IllegalStateException, because
     * they are also posted from the SDK init thread and may land after the state is saved.
     */
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private final VoiceAssistantDialogFragment voiceAssistantDialogFragment = new VoiceAssistantDialogFragment();
    /**
     * Created lazily on the first overseas wake-up, unlike the domestic dialog, which exists from
     * construction.
     */
    private VoiceAssistantOverseaDialogFragment voiceAssistantOverseaDialogFragment;
    /**
     * Single worker thread for SDK and wake-word initialization, so queued init requests run one
     * after another and never block the main thread.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Created in initView and used only by the volume-up and volume-down voice tasks in
     * dealVoiceAssistantTask.
     */
    private VolumeChangeManager volumeChangeManager;

    @Override
    protected ActivityHomeAiBinding getViewBinding() {
        return ActivityHomeAiBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        // Keeps the screen on while this activity is visible so the always-on wake-word listening
        // is not cut off by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Each entry's visibility comes from SettingsManager flags read once here; refreshUI later
        // re-evaluates only the AI web entry and the draw entry.
        binding.ivBack.setVisibility(SettingsManager.getInstance().isShowHomeBack() ? View.VISIBLE : View.GONE);
        volumeChangeManager = new VolumeChangeManager(this);
        binding.ivUserAvatar.setVisibility(SettingsManager.getInstance().isEnableUserModule() ? View.VISIBLE : View.GONE);
        // This entry also needs the non-overseas mode, while the other web chat entries below
        // depend on isShowDeepSeek alone.
        binding.llAiDeepseek.setVisibility((!SettingsManager.getInstance().isOversea() && SettingsManager.getInstance().isShowDeepSeek()) ? View.VISIBLE : View.GONE);
        binding.llRecordSummary.setVisibility(SettingsManager.getInstance().isShowRecordSummary() ? View.VISIBLE : View.GONE);
        binding.llVoiceAssistantTip.setVisibility(SettingsManager.getInstance().isEnableVoiceAssistant() ? View.VISIBLE : View.GONE);
        binding.llAiCici.setVisibility(SettingsManager.getInstance().isShowDeepSeek() ? View.VISIBLE : View.GONE);

        binding.llAiSparkDesk.setVisibility(SettingsManager.getInstance().isShowDeepSeek() ? View.VISIBLE : View.GONE);
        binding.llAiErnieBot.setVisibility(SettingsManager.getInstance().isShowDeepSeek() ? View.VISIBLE : View.GONE);

        binding.llAiTongyi.setVisibility(SettingsManager.getInstance().isShowDeepSeek() ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportAiTranslationEnter();

        // When the launching intent sets is_auto_wake_up, the voice assistant opens right away
        // with its welcome played, after the same permission, readiness and authorization chain
        // used by the buttons.
        boolean isAutoWakeUp = getIntent().getBooleanExtra("is_auto_wake_up", false);
        // With a stored authorization the SDK is initialized eagerly with empty callbacks, so
        // later button taps usually find isIVWInit set and succeed synchronously.
        if (AuthManager.getInstance().isAuth()) {
            initKDXFSDK(new ICheckAuthCallback() {
                @Override
                public void onEnd() {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        if (isAutoWakeUp) {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            showVoiceAssistantDialog(true);
                        }

                        @Override
                        public void onEnd() {

                        }
                    });
                }

                @Override
                public void onEnd() {

                }
            });

        }
        // Both listeners are removed again in onDestroy; registering them here ties their lifetime
        // to this activity.
        DeviceManager.getInstance().addDeviceEventListener(deviceEventListener);
        AuthManager.getInstance().addAuthEventListener(authEventListener);
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());
        // The avatar needs network first; logged-in users go to their profile, everyone else to
        // the login screen.
        binding.ivUserAvatar.setOnClickListener(v -> {
            if (!NetworkUtil.isNetworkConnected(AIHomeActivity.this)) {
                showConnectNetTipDialog();
                return;
            }
            if (LoginManager.getInstance().isLogin()) {
                ActivityUtil.jump(this, UserInfoActivity.class);
                return;
            }
            ActivityUtil.jump(this, LoginActivity.class);
        });
        binding.llDevice.setOnClickListener(v -> {
            showDeviceSelectDialog();
        });
        // Every feature button repeats one chain: getPer for permissions, isConditionNotReady for
        // network and earphone, checkAuthAndInit for license and SDK, and only onSuccess
        // navigates; a failure at any stage leaves the user on this screen.
        binding.btMt.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            ActivityUtil.jump(AIHomeActivity.this, MachineTranslationActivity.class);
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });
        });
        binding.btCt.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            ActivityUtil.jump(AIHomeActivity.this, ConvTranslationActivity.class);
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });

        });
        binding.btVt.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            ActivityUtil.jump(AIHomeActivity.this, VoiceTranslationActivity.class);
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });

        });
        binding.btSi.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            ActivityUtil.jump(AIHomeActivity.this, SimulInterpActivity.class);
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });

        });
        binding.llAiChat.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            ActivityUtil.jump(AIHomeActivity.this, AIChatActivity.class);
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });

        });
        // The draw screen is opened only outside overseas mode, matching refreshUI, which hides
        // this entry in overseas mode.
        binding.llAiDraw.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {

                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            if (!SettingsManager.getInstance().isOversea()) {
                                ActivityUtil.jump(AIHomeActivity.this, AIDrawActivity.class);
                            }
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });
        });
        // DebounceListener suppresses rapid repeated taps, which would otherwise start overlapping
        // permission and authorization flows.
        binding.llVoiceAssistantTip.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                getPer(new IPerCallback() {
                    @Override
                    public void onGranted() {
                        if (isConditionNotReady()) {
                            return;
                        }
                        checkAuthAndInit(new ICheckAuthCallback() {
                            @Override
                            public void onSuccess() {
                                // The dialog is opened without the welcome prompt; startIVW then
                                // resumes wake-word recording if it is enabled and not already
                                // running.
                                showVoiceAssistantDialog();
                                startIVW();
                            }

                            @Override
                            public void onEnd() {

                            }
                        });

                    }

                    @Override
                    public void onEnd() {

                    }
                });
            }
        });
        binding.ivSettings.setOnClickListener(v -> {
            ActivityUtil.jump(this, SettingsActivity.class);
        });
        binding.llAiDeepseek.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            // Each web chat entry goes through jumpAiWebPage with its own channel
                            // string and title resource; only these two arguments differ between
                            // the entries.
                            jumpAiWebPage("deepseek", getString(R.string.deepseek_title));
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });

        });

        binding.llAiCici.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            jumpAiWebPage("doubao", getString(R.string.cici));
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });
        });

        binding.llAiTongyi.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            jumpAiWebPage("tongyi", getString(R.string.tongyi_qianwen));
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });
        });

        binding.llAiSparkDesk.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            jumpAiWebPage("xunfei", getString(R.string.spark_desk));
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });

        });

        binding.llAiErnieBot.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            jumpAiWebPage("wenxin", getString(R.string.ernie_bot));
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });
        });
        // The record list uses the same gating as the translation screens even though it opens a
        // list screen.
        binding.llRecordSummary.setOnClickListener(v -> {
            getPer(new IPerCallback() {
                @Override
                public void onGranted() {
                    if (isConditionNotReady()) {
                        return;
                    }
                    checkAuthAndInit(new ICheckAuthCallback() {
                        @Override
                        public void onSuccess() {
                            ActivityUtil.jump(AIHomeActivity.this, RecordListActivity.class);
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

                }

                @Override
                public void onEnd() {

                }
            });
        });
    }

    /**
     * Returns true and informs the user when a feature cannot start: no network shows the shared
     * tip dialog, and a forced-earphone setting without an HFP connection shows a toast. Otherwise
     * it returns false and shows nothing.
     */
    private boolean isConditionNotReady() {
        if (!NetworkUtil.isNetworkConnected(AIHomeActivity.this)) {
            showConnectNetTipDialog();
            return true;
        }
        if (SettingsManager.getInstance().isForceUseEarphone()) {
            if (!AudioSourceManager.getInstance().isHfpConnected()) {
                ToastUtil.showToast(AIHomeActivity.this, getString(R.string.use_earphone_tip));
                return true;
            }
        }
        return false;
    }

    /**
     * With a stored authorization it goes straight to SDK init; otherwise it asks AuthManager for
     * a license by device id and, on failure, branches on getAuthType. On every failure branch the
     * loading dialog is hidden and callback.onEnd runs, while success always reaches initKDXFSDK,
     * which calls callback.onSuccess.
     */
    private void checkAuthAndInit(ICheckAuthCallback callback) {
        if (AuthManager.getInstance().isAuth()) {
            initKDXFSDK(callback);
            return;
        }
        ///本地无授权开始请求授权
        showLoadingDialog();
        // The loading dialog shown above stays up across this request and, for one auth type,
        // across the chained device authorization too; each terminal branch hides it.
        AuthManager.getInstance().getLicenseFromDeviceId(new AuthManager.IAuthCallback() {
            @Override
            public void onPass() {
                hideLoadingDialog();
                initKDXFSDK(callback);
            }

            @Override
            public void onFail(int code, String msg) {
                int authType = AuthManager.getInstance().getAuthType();
                // Type 0 and any unrecognized type prompt for an activation code via QR scan; type
                // 1 tries device authorization automatically; type 2 opens the pay screen, which
                // itself requires login.
                if (authType == 0) {
                    hideLoadingDialog();
                    showAuthCodeDialog();
                    callback.onEnd();
                } else if (authType == 1) {
                    // Uses aCode so the inner failure reports the device-authorization error code
                    // rather than the outer license lookup code.
                    AuthManager.getInstance().startDeviceAuth(new AuthManager.IAuthCallback() {
                        @Override
                        public void onPass() {
                            hideLoadingDialog();
                            initKDXFSDK(callback);
                        }

                        @Override
                        public void onFail(int aCode, String msg) {
                            hideLoadingDialog();
                            showAuthFailDialog(aCode, msg);
                            callback.onEnd();
                        }
                    });
                } else if (authType == 2) {
                    hideLoadingDialog();
                    jumpAuthPayActivity();
                    callback.onEnd();
                } else {
                    hideLoadingDialog();
                    showAuthCodeDialog();
                    callback.onEnd();
                }
            }
        });
    }

    /**
     * Runs on each return to the screen: it refreshes entries, pauses media, enforces forced
     * login, refreshes device state and restarts wake-word listening that onStop ended.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUI();
        // Pausing other playback frees the audio path for the microphone and any voice prompts.
        AudioUtil.pauseMusic(this);
        if (SettingsManager.getInstance().isEnableUserModule()) {
            if (!LoginManager.getInstance().isLogin()) {
                // With the user module enabled and forced login set, a logged-out user cannot stay
                // here; finish runs before startIVW so recording is not started for a closing
                // screen.
                if (SettingsManager.getInstance().isForceLogin()) {
                    finish();
                    return;
                }
            }
            updateUserInfoUI();
        }
        DeviceManager.getInstance().fetchConnectedDeviceState();
        startIVW();
    }

    /**
     * Posted to the main thread because it is also called from the SDK init worker thread and from
     * the auth listener; overseas mode may change after refreshServerType or an auth update.
     */
    private void refreshUI() {
        runOnUiThread(() -> {
            binding.llAiDeepseek.setVisibility((!SettingsManager.getInstance().isOversea() && SettingsManager.getInstance().isShowDeepSeek()) ? View.VISIBLE : View.GONE);
            binding.llAiDraw.setVisibility(SettingsManager.getInstance().isOversea() ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * Stopping recording here releases the microphone, SCO link and wake-word session whenever the
     * screen is hidden; onResume restarts them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().removeDeviceEventListener(deviceEventListener);
        AuthManager.getInstance().removeAuthEventListener(authEventListener);
    }

    /**
     * Both callbacks do nothing unless isAutoUpdateDeviceInfo is set; a null device leaves the
     * shown name unchanged.
     */
    private final DeviceManager.IDeviceEventListener deviceEventListener = new DeviceManager.IDeviceEventListener() {
        @Override
        public void onCurrentDeviceChange(DeviceInfo deviceInfo) {
            super.onCurrentDeviceChange(deviceInfo);
            if (!SettingsManager.getInstance().isAutoUpdateDeviceInfo()) {
                return;
            }
            if (deviceInfo == null) {
                return;
            }
            binding.tvDeviceName.setText(deviceInfo.getDeviceName());
        }

        @Override
        public void onHaveDeviceConnected(boolean isHaveConnect) {
            super.onHaveDeviceConnected(isHaveConnect);
            if (!SettingsManager.getInstance().isAutoUpdateDeviceInfo()) {
                return;
            }
            // When authorization is bound to the Android id the device row keeps its current
            // visibility regardless of connected devices.
            if (AuthManager.getInstance().isAndroidIdActive()) {
                return;
            }
            binding.llDevice.setVisibility(isHaveConnect ? View.VISIBLE : View.GONE);
        }

    };

    /**
     * Any change of device id, key or type re-evaluates the overseas-dependent entries.
     */
    private final AuthManager.IAuthEventListener authEventListener = new AuthManager.IAuthEventListener() {

        @Override
        public void onAuthInfoChange(String deviceId, String authKey, int authType) {
            refreshUI();
        }
    };

    /**
     * refreshServerType runs on every call, even when the wake-word engine is already set up; in
     * that case onSuccess runs at once on the calling thread. Otherwise the license is read and
     * SDK plus wake-word setup run on the executor, and the callback is posted to the main thread
     * afterwards.
     */
    private void initKDXFSDK(ICheckAuthCallback callback) {
        SettingsManager.getInstance().refreshServerType();
        if (isIVWInit) {
            callback.onSuccess();
            return;
        }
        executorService.execute(() -> {
            runOnUiThread(this::showLoadingDialog);
            // refreshUI is called after refreshServerType so overseas mode is re-read before the
            // entries are redrawn.
            refreshUI();
            String license = AuthManager.getInstance().getLicense();
            // initSDK must precede initIVWSDK: preRecord refuses to start while FeatureAi reports
            // AIKit is not initialized.
            FeatureAi.getInstance().initSDK(license);
            initIVWSDK();
            runOnUiThread(this::hideLoadingDialog);
            // callbacks touch views and dialogs, so they run on the main thread
            runOnUiThread(callback::onSuccess);
        });
    }

    /**
     * onSuccess means the SDK is ready and the caller may continue; onEnd means the authorization
     * flow stopped at a failure. Neither runs when isConditionNotReady stops a flow, because that
     * check comes before checkAuthAndInit.
     */
    private interface ICheckAuthCallback {
        void onSuccess();

        void onEnd();
    }

    /**
     * Both paths are null until initIVWSDK runs; keyword2File and loadData depend on them being
     * set first.
     */
    private String keywordPath;
    private String keywordBinPath;

    /**
     * Runs on the executor thread. It configures the recorder, derives log and keyword file paths
     * under app-private storage, registers the result listener, writes the keyword file, marks the
     * engine ready and tries to start listening.
     */
    private void initIVWSDK() {
        // 16000 samples per second of mono 16-bit PCM gives 32000 bytes per second, so each
        // 320-byte frame in dealAudio carries 10 ms of audio.
        audioRecordUtil.initAudioRecord(
                AudioSource.MIC,//音频源
                16000,//采样率
                AudioFormat.CHANNEL_IN_MONO,//声道数
                AudioFormat.ENCODING_PCM_16BIT,//采样位数
                1000);
        String logDir = getFilesDir() + File.separator + "iflytek" + File.separator + "ivw";
        keywordPath = logDir + "/keyword.txt";
        keywordBinPath = logDir + "/keyword.bin";
        // The listener must be registered before any start call so that wake-up results from the
        // engine reach ivwResponseListener.
        AiHelper.getInst().registerListener("e867a88f2", ivwResponseListener);
        //设置日志参数
        AiHelper.getInst().setLogInfo(LogLvl.DEBUG, 1, logDir);
        audioRecordUtil.setOnRecordListener(recordListener);
        // The keyword text is regenerated from the current setting on each SDK init; a failed
        // write is only logged, and initialization continues.
        boolean isSuccess = keyword2File(SettingsManager.getInstance().getWakeUpKeyWord());
        LogUtil.debug(TAG, "keyword2File " + isSuccess);
        // Set before startIVW, which does nothing while this flag is false.
        isIVWInit = true;
        startIVW();
    }

    /**
     * Listening starts only when voice wake-up is enabled in settings and the engine has been
     * initialized; startRecord then applies its own permission and already-recording checks.
     */
    private void startIVW() {
        if (!SettingsManager.getInstance().isVoiceWorkUp()) {
            return;
        }
        if (isIVWInit) {
            startRecord();
        }
    }

    /**
     * Written on the executor thread and read on the main thread; once true, initKDXFSDK skips the
     * background init entirely.
     */
    private boolean isIVWInit = false;

    /**
     * Data-set slot for keyword loading; it advances after each successful start, so each session
     * loads its keywords under a fresh index.
     */
    private int index = 0;

    /**
     * Returns false without touching the engine until AIKit is initialized. Otherwise it loads and
     * preprocesses the keyword files at the current index, selects that data set, and starts a
     * session with a threshold and grammar loading. aiHandle is kept only when the start code is
     * 0.
     */
    private boolean preRecord() {
        if (!FeatureAi.getInstance().isAIKitInit()) {
            return false;
        }
        // loadData's return value only feeds its own logging; the start below is attempted
        // regardless.
        loadData();
        int[] indexData = {index};
        int ret = AiHelper.getInst().specifyDataSet("e867a88f2", "key_word", indexData);
        AiRequest.Builder requestBuilder = AiRequest.builder();
        requestBuilder.param("wdec_param_nCmThreshold", "0 0:800");//设置门限值
        requestBuilder.param("gramLoad", true);
        // A non-zero handle code clears aiHandle, so dealAudio drops all frames until a later
        // start succeeds.
        aiHandle = AiHelper.getInst().start("e867a88f2", requestBuilder.build(), null);
        if (aiHandle.getCode() != 0) {
            LogUtil.debug(TAG, "start失败：" + aiHandle.getCode());
            aiHandle = null;
            return false;
        }
        LogUtil.debug(TAG, "start success code: " + ret);
        // Incremented only after a successful start. For example, the first session uses index 0
        // and the next one uses index 1.
        index++;
        return true;
    }

    /**
     * Two steps share the current index: loadData reads the keyword text file, and preProcess uses
     * the binary path. Returns 0 on success, otherwise the code of the first step that failed.
     */
    private int loadData() {
        AiRequest.Builder customWordBuilder = AiRequest.builder();
        customWordBuilder.customText("key_word", keywordPath, index);
        int ret = AiHelper.getInst().loadData("e867a88f2", customWordBuilder.build());
        if (ret != 0) {
            LogUtil.debug(TAG, "loadData 失败：" + ret);
            return ret;
        }
        LogUtil.debug(TAG, "loadData 成功: " + ret);
        //预处理
        AiRequest.Builder customKeyword = AiRequest.builder();
        customKeyword.customText("key_word", keywordBinPath, index);
        ret = AiHelper.getInst().preProcess("e867a88f2", customKeyword.build());
        if (ret != 0) {
            LogUtil.debug(TAG, "preProcess 失败：" + ret);
        }
        LogUtil.debug(TAG, "preProcess 成功: " + ret);
        return ret;
    }

    /**
     * Created at construction so recordListener and initIVWSDK can attach to it before any
     * recording starts.
     */
    private final AudioRecordUtil audioRecordUtil = new AudioRecordUtil();

    /**
     * Quietly returns without the microphone permission or if already recording, so repeated
     * onResume or tap calls are harmless. The SCO link is opened before preRecord when wake-up
     * should use the earphone microphone, and recording starts only when a session was created.
     */
    private void startRecord() {
        if (!PermissionX.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            return;
        }
        if (audioRecordUtil.isRecording()) {
            return;
        }
        if (SettingsManager.getInstance().isWakeupByEarphoneMic()) {
            AudioSourceManager.getInstance().startSco();
        }
        if (preRecord()) {
            audioRecordUtil.startRecord();
            LogUtil.debug("audioRecord", "开始录音");
        }
    }


    /**
     * SCO and the recorder stop before the session ends, so no frame is written to a handle being
     * closed. endAction is skipped until the engine has been initialized.
     */
    private void stopRecord() {
        AudioSourceManager.getInstance().stopSco();
        audioRecordUtil.stopRecord();
        if (!isIVWInit) {
            return;
        }
        //结束唤醒，释放资源
        int ret = endAction();
        LogUtil.info("audioRecordTest", "停止录音");
        LogUtil.error(TAG, "end ret：" + ret);
    }

    /**
     * Clearing aiHandle after end makes any recorder callback still in flight see null and return
     * in dealAudio.
     */
    private int endAction() {
        int ret = AiHelper.getInst().end(aiHandle);
        aiHandle = null;
        return ret;
    }

    /**
     * word must be non-null, since isEmpty is called on it directly. An empty setting falls back
     * to a fixed default keyword; full-width commas are turned into ASCII commas before splitting.
     * Each keyword goes on its own line ending with a semicolon, so "a，b" is written as "a;" and
     * "b;". Returns false only on an IOException.
     */
    private boolean keyword2File(String word) {
        try {
            File f = new File(keywordPath);
            // The binary file is deleted as well so preProcess rebuilds it from the new text
            // instead of reusing keywords from an earlier setting.
            if (f.exists()) {
                f.delete();
            }
            File fb = new File(keywordBinPath);
            if (fb.exists()) {
                fb.delete();
            }
            String defaultKw = "小象小象";
            if (word.isEmpty()) {
                word = defaultKw;
            }
            word = word.replace("，", ",");
            String[] keywordArr = word.split(",");
            if (!f.exists()) {
                f.createNewFile();
            }

            // The writer is UTF-8 explicitly so non-ASCII keywords reach the engine in a known
            // encoding regardless of the platform default.
            OutputStreamWriter out = new OutputStreamWriter(
                    new FileOutputStream(f), "UTF-8");
            BufferedWriter bos = new BufferedWriter(out);
            for (int i = 0; i < keywordArr.length; i++) {
                bos.write(keywordArr[i]);
                bos.write(";");
                bos.newLine();
            }

            bos.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Results whose key is func_wake_up or func_pre_wakeup open the voice assistant with its
     * welcome; entries with a null value are skipped, and errors and events are ignored.
     */
    private final AiListener ivwResponseListener = new AiListener() {
        @Override
        public void onResult(int handleID, List<AiResponse> outputData, Object usrContext) {
            LogUtil.debug(TAG, "onResult:handleID:" + handleID + ",size:" + outputData.size());
            if (!outputData.isEmpty()) {
                for (int i = 0; i < outputData.size(); i++) {
                    String key = outputData.get(i).getKey();
                    byte[] value = outputData.get(i).getValue();
                    if (value == null) {
                        continue;
                    }
                    String out = new String(value);
                    if (key.equals("func_wake_up") || key.equals("func_pre_wakeup")) {
                        LogUtil.debug(TAG, "onResult: " + key + ": \n " + out);
                        // When the assistant dialog is already showing, this call reaches
                        // wakeupAgain on it instead of opening a second dialog.
                        showVoiceAssistantDialog(true);
                    }
                }
            }
        }

        @Override
        public void onError(int handleID, int err, String msg, Object usrContext) {
        }

        @Override
        public void onEvent(int handleID, int event, List<AiResponse> outputData, Object usrContext) {
        }
    };
    /**
     * Session handle created by preRecord and cleared by a failed start or by endAction; the
     * recorder callback reads it fresh for each buffer.
     */
    private AiHandle aiHandle;

    /**
     * Splits one recorder buffer into 320-byte frames and, for each, writes it and then reads
     * results; the first write or read error abandons the rest of the buffer. For 1000 bytes the
     * frames are 320, 320, 320 and 40 bytes at offsets 0, 320, 640 and 960, marked BEGIN,
     * CONTINUE, CONTINUE and END.
     */
    private void dealAudio(byte[] data, AiHandle handle) {
        if (data == null || data.length == 0) return;
        if (handle == null) {
            return;
        }
        int leftSize = data.length;
        int index = 0;
        int oneFrameSize = 320;//每次发送的音频数据量，这个配置参考具体应用传递数据量，需要传整数个字节
        while (leftSize > 0) {
            AiRequest.Builder builder = AiRequest.builder();
            // The last frame takes whatever remains, so the buffer length need not be a multiple
            // of 320.
            int tmpSize = leftSize <= oneFrameSize ? leftSize : oneFrameSize;
            leftSize -= tmpSize;
            int chunkLen = tmpSize;//每帧音频长度
            AiStatus status = AiStatus.CONTINUE;
            // Checked before the last-frame test, so a buffer of 320 bytes or fewer yields a
            // single frame marked BEGIN.
            if (index == 0) {
                status = AiStatus.BEGIN;
            } else if (leftSize == 0) {
                status = AiStatus.END;
            }
            //写入音频数据
            byte[] chunk = Arrays.copyOfRange(data, index * oneFrameSize, index * oneFrameSize + chunkLen);
            builder.payload(AiAudio.get("wav").data(chunk).status(status).valid());
            int ret = AiHelper.getInst().write(builder.build(), handle);
            if (ret != 0) {
                LogUtil.error(TAG, "write失败：" + ret);
                return;
            }

            //读取结果
            ret = AiHelper.getInst().read("e867a88f2", handle);
            if (ret != 0) {
                LogUtil.error(TAG, "read失败：" + ret);
                return;
            }
            index++;
        }
    }

    /**
     * Only readByte does work: each non-empty PCM buffer is passed to dealAudio with the current
     * aiHandle.
     */
    private final AudioRecordUtil.OnRecordListener recordListener = new AudioRecordUtil.OnRecordListener() {

        @Override
        public void isStart() {

        }

        @Override
        public void onDecibelReport(double decibel) {

        }

        @Override
        public void isEnd() {

        }


        @Override
        public void readByte(byte[] pcmData, int readSize) {
            if (pcmData == null || pcmData.length == 0) return;
            dealAudio(pcmData, aiHandle);
        }
    };

    /**
     * Shows the remote avatar through Glide when a logged-in user has an icon URL and the default
     * drawable otherwise; a logged-in user with no stored info leaves the image as it was.
     */
    private void updateUserInfoUI() {
        if (LoginManager.getInstance().isLogin()) {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            if (userInfo == null) {
                return;
            }
            String avatarUrl = userInfo.getIconUrl();
            if (StringUtil.isNullOrEmpty(avatarUrl)) {
                binding.ivUserAvatar.setImageResource(R.drawable.ai_ic_avatar);
            } else {
                Glide.with(this).load(avatarUrl).into(binding.ivUserAvatar);
            }
        } else {
            binding.ivUserAvatar.setImageResource(R.drawable.ai_ic_avatar);
        }
    }

    /**
     * Not cancelable by design of the caller flow: onDialogClick decides whether the system
     * permission request follows; a second call while shown is ignored.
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
     * Both the hint and the confirmation dialog use TAG as fragment tag; the isAdded guards keep
     * each to one instance.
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
     * Used for the manual tap: repeats the earphone check, hides the tip button while the dialog
     * is open and opens the assistant without the welcome. INVISIBLE keeps the button's layout
     * space, and onDismiss makes it visible again.
     */
    private void showVoiceAssistantDialog() {
        if (SettingsManager.getInstance().isForceUseEarphone()) {
            if (!AudioSourceManager.getInstance().isHfpConnected()) {
                ToastUtil.showToast(AIHomeActivity.this, getString(R.string.use_earphone_tip));
                return;
            }
        }
        binding.llVoiceAssistantTip.setVisibility(View.INVISIBLE);
        showVoiceAssistantDialog(false);
    }

    /**
     * Runs the network and earphone checks again because wake-word detection can reach here
     * without passing through a button's readiness check; the region setting picks which dialog is
     * used.
     */
    private void showVoiceAssistantDialog(boolean isPlayWelcome) {
        if (isConditionNotReady()) {
            return;
        }
        if (SettingsManager.getInstance().isOversea()) {
            showVoiceAssistantOverseaDialog(isPlayWelcome);
        } else {
            showVoiceAssistantInternalDialog(isPlayWelcome);
        }

    }

    /**
     * If the dialog is already added, wakeupAgain is sent to it instead. Otherwise the listener is
     * rebound, other media are stopped, and the dialog is shown; dismissing it resumes media and
     * restores the tip button.
     */
    private void showVoiceAssistantOverseaDialog(boolean isPlayWelcome) {
        if (voiceAssistantOverseaDialogFragment == null) {
            voiceAssistantOverseaDialogFragment = new VoiceAssistantOverseaDialogFragment();
        }
        if (voiceAssistantOverseaDialogFragment.isAdded()) {
            voiceAssistantOverseaDialogFragment.wakeupAgain();
            return;
        }
        voiceAssistantOverseaDialogFragment.setPlayWelcome(isPlayWelcome);
        voiceAssistantOverseaDialogFragment.setOnDialogListener(new VoiceAssistantOverseaDialogFragment.OnDialogListener() {
            @Override
            public void onItemClick(int position) {
                // Fixed list order: position 0 opens conversation translation, 1 simultaneous
                // interpretation, 2 machine translation; any other position does nothing.
                if (position == 0) {
                    ActivityUtil.jump(AIHomeActivity.this, ConvTranslationActivity.class);
                } else if (position == 1) {
                    ActivityUtil.jump(AIHomeActivity.this, SimulInterpActivity.class);
                } else if (position == 2) {
                    ActivityUtil.jump(AIHomeActivity.this, MachineTranslationActivity.class);
                }
            }

            @Override
            public void onListenEnd(VoiceAssistantTask task) {
                LogUtil.info(TAG, "onListenEnd " + task);
                dealVoiceAssistantTask(task);
            }

            @Override
            public void onDismiss() {
                binding.llVoiceAssistantTip.setVisibility(View.VISIBLE);
                AudioUtil.resumeMusic(AIHomeActivity.this);
            }
        });
        AudioUtil.stopMusic(this);
        // show can throw once the activity has saved its state, for example when a wake word fires
        // during a transition; the error is logged and the dialog stays closed.
        try {
            voiceAssistantOverseaDialogFragment.show(getSupportFragmentManager(), TAG);
        } catch (Exception e) {
            LogUtil.error(TAG, "show error");
        }

    }

    /**
     * Mirrors the overseas variant for the domestic dialog, including the position mapping and the
     * music stop and resume.
     */
    private void showVoiceAssistantInternalDialog(boolean isPlayWelcome) {
        if (voiceAssistantDialogFragment.isAdded()) {
            voiceAssistantDialogFragment.wakeupAgain();
            return;
        }
        voiceAssistantDialogFragment.setPlayWelcome(isPlayWelcome);
        voiceAssistantDialogFragment.setOnDialogListener(new VoiceAssistantDialogFragment.OnDialogListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    ActivityUtil.jump(AIHomeActivity.this, ConvTranslationActivity.class);
                } else if (position == 1) {
                    ActivityUtil.jump(AIHomeActivity.this, SimulInterpActivity.class);
                } else if (position == 2) {
                    ActivityUtil.jump(AIHomeActivity.this, MachineTranslationActivity.class);
                }
            }

            @Override
            public void onListenEnd(VoiceAssistantTask task) {
                LogUtil.info(TAG, "onListenEnd " + task);
                dealVoiceAssistantTask(task);
            }

            @Override
            public void onDismiss() {
                binding.llVoiceAssistantTip.setVisibility(View.VISIBLE);
                AudioUtil.resumeMusic(AIHomeActivity.this);
            }
        });
        AudioUtil.stopMusic(this);
        try {
            voiceAssistantDialogFragment.show(getSupportFragmentManager(), TAG);
        } catch (Exception e) {
            LogUtil.error(TAG, "show error");
        }
    }

    /**
     * JUMP_ACTIVITY tasks open the class the task carries; COMMON tasks are matched by code, and
     * any unlisted code is ignored.
     */
    private void dealVoiceAssistantTask(VoiceAssistantTask task) {
        if (task.getVoiceAssistantTaskType() == VoiceAssistantTaskType.JUMP_ACTIVITY) {
            ActivityUtil.jump(this, task.getTargetActivityClass());
        } else if (task.getVoiceAssistantTaskType() == VoiceAssistantTaskType.COMMON) {
            int taskCode = task.getTaskCode();
            switch (taskCode) {
                // Codes 1 and 3 open chat and drawing, 21 to 24 step, start or pause media
                // playback, 25 and 26 adjust volume by plus or minus one step, and 27 dials.
                case 1:
                    ActivityUtil.jump(this, AIChatActivity.class);
                    break;
                case 3:
                    ActivityUtil.jump(this, AIDrawActivity.class);
                    break;
                case 21:
                    AudioUtil.previousMusic(this);
                    break;
                case 22:
                    AudioUtil.nextMusic(this);
                    break;
                case 23:
                    AudioUtil.playMusic(this);
                    break;
                case 24:
                    AudioUtil.pauseMusic(this);
                    break;
                case 25:
                    volumeChangeManager.adjustVolume(1, 1);
                    break;
                case 26:
                    volumeChangeManager.adjustVolume(-1, 1);
                    break;
                case 27:
                    // The first number in the recognized text is put into a tel: URI. ACTION_DIAL
                    // only prefills the dialer, so no call permission is needed, and
                    // resolveActivity avoids an ActivityNotFoundException on devices without a
                    // dialer.
                    String phoneNumber = StringUtil.extractFirstNumber(task.getContent());
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    // 检查设备是否支持拨号功能
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    break;
            }
        }
    }


    /**
     * Non-cancelable prompt whose confirm button starts the camera-permission check and QR scan
     * for an activation code; showing it also reports entry into device activation.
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
     * Same layout as the activation-code prompt, but confirming opens the pay screen, which
     * requires login.
     */
    private void showAuthPayDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setCancelable(false);
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.auth_pay_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                jumpAuthPayActivity();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
        DataReportManager.getInstance().reportDeviceActivationEnter();
    }

    /**
     * Logged-out users get a toast and stay here. Otherwise the pay screen receives the device
     * name, bid and pid from settings, and the AuthManager device id under the key device_mac.
     */
    private void jumpAuthPayActivity() {
        if (!LoginManager.getInstance().isLogin()) {
            ToastUtil.showToast(AIHomeActivity.this, getString(R.string.ai_please_log_in));
            return;
        }
        Intent intent = new Intent(AIHomeActivity.this, AuthPayActivity.class);
        intent.putExtra("device_name", SettingsManager.getInstance().getDeviceName());
        intent.putExtra("device_mac", AuthManager.getInstance().getDeviceId());
        intent.putExtra("device_bid", SettingsManager.getInstance().getDeviceBid());
        intent.putExtra("device_pid", SettingsManager.getInstance().getDevicePid());
        startActivity(intent);
    }

    /**
     * Registered as a field initializer because the activity result API requires registration
     * before the activity reaches STARTED. The contract passes the scan intent through and turns
     * the result into the scanned string, or null when the result is not OK or has no data.
     */
    private final ActivityResultLauncher<Intent> authActivityLauncher = registerForActivityResult(
            new ActivityResultContract<Intent, String>() {
                @Override
                public Intent createIntent(Context context, Intent input) {
                    return input; // 直接使用传入的 Intent
                }

                @Override
                public String parseResult(int resultCode, Intent intent) {
                    if (resultCode == RESULT_OK && intent != null) {
                        return intent.getStringExtra(CameraScan.SCAN_RESULT);
                    }
                    return null;
                }
            },
            new ActivityResultCallback<String>() {
                @Override
                public void onActivityResult(String result) {
                    // A cancelled or empty scan shows the generic failure dialog without
                    // contacting AuthManager.
                    if (StringUtil.isNullOrEmpty(result)) {
                        showAuthFailDialog();
                        return;
                    }
                    // The user confirms which device will be bound before the scanned code is
                    // submitted; cancelling drops the code.
                    showAuthDeviceConfirmDialog(new MsgDialogFragment.OnDialogClick() {
                        @Override
                        public void onConfirm() {
                            showLoadingDialog();
                            // On success the success dialog offers SDK init; on failure the error
                            // code is mapped to a message by getCodeStr.
                            AuthManager.getInstance().startCodeAuth(result, new AuthManager.IAuthCallback() {
                                @Override
                                public void onPass() {
                                    hideLoadingDialog();
                                    showAuthSuccessDialog();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    hideLoadingDialog();
                                    showAuthFailDialog(code, msg);
                                }
                            });

                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            }
    );

    /**
     * The scan intent is built up front so both the already-granted path and the grant callback
     * launch the same intent; a denied camera request simply ends the flow.
     */
    private void checkAndJumpQRCodeScan() {
        Intent intent = new Intent(this, QRCodeScanActivity.class);
        if (!PermissionX.isGranted(this, Manifest.permission.CAMERA)) {
            showPermissionDialog(getString(R.string.camera_permission_prompt), new MsgDialogFragment.OnDialogClick() {
                @Override
                public void onConfirm() {
                    showPerHint(getString(R.string.camera_permission_prompt));
                    PermissionX.init(AIHomeActivity.this)
                            .permissions(Manifest.permission.CAMERA)
                            .request((allGranted, grantedList, deniedList) -> {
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

    private void showAuthConfirm() {

    }

    /**
     * Cancelable and without a cancel button; confirming starts SDK and wake-word init with empty
     * callbacks, so no feature opens automatically after activation.
     */
    private void showAuthSuccessDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setCancelable(true);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.auth_success));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                initKDXFSDK(new ICheckAuthCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showAuthFailDialog() {
        String authFailTip = getString(R.string.auth_fail);
        showAuthFailDialog(authFailTip);
    }

    /**
     * Formats a code-specific message, the code in full-width parentheses, and the server message
     * on the next line; for code 105 it is the expiry text, then "（105）", a line break, and msg.
     */
    private void showAuthFailDialog(int code, String msg) {

        String str = getCodeStr(code);
        showAuthFailDialog(str + "（" + code + "）" + "\n" + msg);
    }

    /**
     * Codes outside the listed cases, and 103 and 107, fall back to the generic failure text; 0
     * maps to the success text.
     */
    private String getCodeStr(int code) {
        switch (code) {
            case 0:
                return getString(R.string.auth_success);
            case 101:
                return getString(R.string.ai_activation_failed_license_invalid);
            case 102:
                return getString(R.string.ai_activation_failed_license_used);
            case 103:
                return getString(R.string.auth_fail);
            case 104:
                return getString(R.string.ai_activation_failed_param_incomplete);
            case 105:
                return getString(R.string.ai_activation_failed_expired);
            case 106:
                return getString(R.string.ai_activation_failed_license_format_error);
            case 107:
                return getString(R.string.auth_fail);
            case 108:
                return getString(R.string.ai_unbind_failed_already_bound);
            case 109:
                return getString(R.string.ai_unbind_failed_not_activated);
            case 110:
                return getString(R.string.ai_activation_failed_license_used_duplicate);
            case 111:
                return getString(R.string.ai_unbind_failed_remote_server_error);
            case 112:
                return getString(R.string.ai_activation_failed_license_used_duplicate);
            case 113:
                return getString(R.string.ai_activation_failed_header_data_error);
            case 114:
                return getString(R.string.ai_activation_failed_request_data_error);
            case 500:
                return getString(R.string.ai_activation_failed_network_error);
            case 501:
                return getString(R.string.ai_activation_failed_network_error_duplicate);
            case 502:
                return getString(R.string.ai_activation_failed_network_error_triple);
            default:
                return getString(R.string.auth_fail);
        }
    }

    /**
     * Non-cancelable with only a confirm button; both clicks do nothing beyond dismissal.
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
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showLoadingDialog() {
        if (loadingDialogFragment.isAdded()) {
            return;
        }
        loadingDialogFragment.setCancelable(false);
        try {
            loadingDialogFragment.show(getSupportFragmentManager(), TAG);
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "showLoadingDialog error");
        }
    }

    /**
     * Called on paths where the dialog may never have been shown; IllegalStateException from
     * dismissing outside a valid state is logged instead of thrown.
     */
    private void hideLoadingDialog() {
        try {
            loadingDialogFragment.dismiss();
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "hideLoadingDialog error");
        }
    }

    /**
     * Reuses the shared message dialog without setting a click listener, so whatever listener the
     * last message dialog set stays attached.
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


    /**
     * onGranted runs once every permission needed for this API level is held; onEnd runs when the
     * user cancels the explanation or denies any permission.
     */
    private interface IPerCallback {
        void onGranted();

        void onEnd();
    }

    /**
     * On API levels above 30, Bluetooth connect is a runtime permission and is required together
     * with record audio; below that, only record audio is needed. When everything is already
     * granted onGranted runs immediately with no dialog; otherwise the explanation dialog comes
     * first and the full list is requested.
     */
    private void getPer(IPerCallback callback) {
        boolean needNearbyDevicesP = false;
        List<String> perList;
        if (Build.VERSION.SDK_INT > 30) {
            needNearbyDevicesP = true;
            perList = List.of(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH_CONNECT
            );
        } else {
            perList = List.of(
                    Manifest.permission.RECORD_AUDIO
            );
        }

        // Even if only Bluetooth is missing, the whole list is requested again; already-granted
        // entries do not prompt the user.
        if (PermissionX.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            if (needNearbyDevicesP) {
                if (PermissionX.isGranted(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                    callback.onGranted();
                } else {
                    showPermissionDialog(getString(R.string.voice_assistant_permission_prompt), new MsgDialogFragment.OnDialogClick() {
                        @Override
                        public void onConfirm() {
                            showPerHint(getString(R.string.voice_assistant_permission_prompt));
                            PermissionX.init(AIHomeActivity.this)
                                    .permissions(perList)
                                    .request((allGranted, grantedList, deniedList) -> {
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
            } else {
                callback.onGranted();
            }


        } else {
            showPermissionDialog(getString(R.string.voice_assistant_permission_prompt), new MsgDialogFragment.OnDialogClick() {
                @Override
                public void onConfirm() {
                    showPerHint(getString(R.string.voice_assistant_permission_prompt));
                    PermissionX.init(AIHomeActivity.this)
                            .permissions(perList)
                            .request((allGranted, grantedList, deniedList) -> {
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
     * Requires a logged-in user with stored info. The user id is the first non-empty value of user
     * name, email, open id and uuid, and a toast is shown if none is set. The web page URL is
     * built from the settings format string with the id, timestamp, signature, language and
     * channel in that order.
     */
    private void jumpAiWebPage(String channel, String title) {
        Intent intent = new Intent(this, WebActivity.class);
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (!LoginManager.getInstance().isLogin() || userInfo == null) {
            LogUtil.error(TAG, "jumpDeepSeekPage userInfo is null");
            ToastUtil.showToast(AIHomeActivity.this, getString(R.string.ai_please_log_in));
            return;
        }
        String userId;
        String userIdName = userInfo.getUserName();
        String email = userInfo.getEmail();
        String openId = userInfo.getOpenId();
        String uuid = userInfo.getUuid();
        if (!StringUtil.isNullOrEmpty(userIdName)) {
            userId = userIdName;
        } else if (!StringUtil.isNullOrEmpty(email)) {
            userId = email;
        } else if (!StringUtil.isNullOrEmpty(openId)) {
            userId = openId;
        } else if (!StringUtil.isNullOrEmpty(uuid)) {
            userId = uuid;
        } else {
            userId = "";
        }
        if (StringUtil.isNullOrEmpty(userId)) {
            LogUtil.error(TAG, "jumpDeepSeekPage userId is null");
            ToastUtil.showToast(AIHomeActivity.this, getString(R.string.ai_please_log_in));
            return;
        }
        String lang = CommonApi.getLang();
        String key = "YOUR_HMAC_KEY";
        // Whole seconds, truncated; for example 5999 ms gives "5".
        long timestampSeconds = System.currentTimeMillis() / 1000;
        String timestamp = String.valueOf(timestampSeconds);
        // The signature is an HMAC-SHA1 over the key string followed by the timestamp, computed
        // with the same key string.
        String secret = SecretUtil.genHmacSha1(key + timestamp, key);
        // The settings format string must take exactly these five values in this order.
        String url = String.format(SettingsManager.getInstance().getDeepSeekLink(), userId, timestamp, secret, lang, channel);
        LogUtil.debug(TAG, "jumpDeepSeekPage Title = " + title);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
        // Both entry and use are reported on each successful jump, not only the first.
        DataReportManager.getInstance().reportDeepseekEnter();
        DataReportManager.getInstance().reportDeepseekUse();
    }

    /**
     * Reads the currently selected device; with none, empty strings make the two-argument overload
     * fall back to the authorization device id.
     */
    private void showAuthDeviceConfirmDialog(MsgDialogFragment.OnDialogClick onDialogClick) {
        String mac;
        String deviceName;
        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (deviceInfo != null) {
            mac = deviceInfo.getMac();
            deviceName = deviceInfo.getDeviceName();
        } else {
            mac = "";
            deviceName = "";
        }
        showAuthDeviceConfirmDialog(mac, deviceName, onDialogClick);
    }

    private void showAuthDeviceConfirmDialog(String mac, String name, MsgDialogFragment.OnDialogClick callback) {
        if (authConfirmDialogFragment.isAdded()) {
            return;
        }
        authConfirmDialogFragment.setTitle(getString(R.string.ai_tip));
        String msg;
        // Both MAC and name are needed to use the selected device; otherwise the AuthManager
        // device id is shown together with the Bluetooth name resolved for it.
        if (!StringUtil.isNullOrEmpty(mac) && !StringUtil.isNullOrEmpty(name)) {
            msg = getString(R.string.auth_device_confirm_tip, name, mac);
        } else {
            String deviceId = AuthManager.getInstance().getDeviceId();
            msg = getString(R.string.auth_device_confirm_tip,
                    BluetoothUtil.getBluetoothDeviceName(deviceId),
                    deviceId);
        }
        authConfirmDialogFragment.setMsg(msg);
        authConfirmDialogFragment.setOnDialogClick(callback);
        authConfirmDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Lists the currently connected devices; confirming one builds a fresh DeviceInfo from the
     * list item and hands it to DeviceManager as the new authorization device.
     */
    private void showDeviceSelectDialog() {
        if (deviceSelectDialogFragment.isAdded()) {
            return;
        }
        deviceSelectDialogFragment.setOnDialogClick(new DeviceSelectDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm(DeviceListItem deviceListItem) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setMac(deviceListItem.getMac());
                deviceInfo.setDeviceName(deviceListItem.getDeviceName());
                deviceInfo.setConnected(deviceListItem.isConnected());
                DeviceManager.getInstance().changeAuthDevice(deviceInfo);
            }

            @Override
            public void onCancel() {
            }
        });
        // The list is rebuilt on each open, so devices connected since the last open appear
        // without extra refresh.
        List<DeviceInfo> deviceInfoList = DeviceManager.getInstance().getConnectedDeviceList();
        List<DeviceListItem> deviceListItemList = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceInfoList) {
            DeviceListItem deviceListItem = new DeviceListItem(deviceInfo);
            deviceListItemList.add(deviceListItem);
        }
        deviceSelectDialogFragment.setDeviceListItemList(deviceListItemList);
        deviceSelectDialogFragment.show(getSupportFragmentManager(), TAG);
    }
}
