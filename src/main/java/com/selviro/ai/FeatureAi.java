/*
 * Acts as the single entry point through which a host app configures and launches the AI feature.
 * A lazily created singleton holds the application Context, the device ID and the SDK init flags.
 * Most setters forward one value to SettingsManager, AuthManager or DataReportManager and return
 * this, so calls can be chained. init(Context) must run first because it stores the Context and
 * brings up the managers that later calls read. initSDK(uid) then starts the SparkChain engine and
 * the AiHelper engine, whose auth callback updates the shared isAIKitInit flag, and unInitSDK
 * tears both down.
 */
package com.selviro.ai;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.BaseLibrary;
import com.iflytek.aikit.core.CoreListener;
import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.iflytek.sparkchain.core.common.ApiType;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.AuthCodeLimit;
import com.selviro.ai.manager.ActivityManager;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.AuthManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.manager.DeviceManager;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.VoiceAssistantTaskManager;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FeatureAi {
    public static final String TAG = "FeatureAi";
    /**
     * Set only by init. initKDXFSDK and startAIHome log "Not init" and return while it is still
     * null, and initAEESDK and the intents in startAIHome all build on it.
     */
    private Context mContext;

    private FeatureAi() {
    }

    /**
     * Holder idiom: the JVM loads this class, and so creates the instance, only on the first
     * getInstance call, which gives lazy, thread-safe creation without explicit locking.
     */
    private static final class Singleton {
        private static final FeatureAi instance = new FeatureAi();
    }

    public static FeatureAi getInstance() {
        return Singleton.instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // A null Context leaves mContext and every manager untouched, so later calls that check
        // mContext keep reporting "Not init".
        if (context == null) {
            LogUtil.error(TAG, "Context is null");
            return;
        }
        mContext = context;

        {//初始化所有manager
            //保存context
            ContextUtil.setAppContext(context);
            //初始化sp
            SpUtil.getInstance().init(mContext, "shared_preferences_ai");
            //初始化数据库
            DatabaseManager.getInstance().init();
            //加载配置
            SettingsManager.getInstance().loadSp();
            //初始化设备
            DeviceManager.getInstance().init(mContext);
            //初始化音频源
            AudioSourceManager.getInstance().init(mContext);
            //初始化对话任务
            VoiceAssistantTaskManager.getInstance().init(mContext);
            //初始化登录信息
            if (SettingsManager.getInstance().isEnableUserModule()) {
                // This check runs after the SettingsManager step above, so the flag is read from
                // the settings that step just loaded; login state is only restored when the user
                // module is enabled.
                LoginManager.getInstance().init();
            }
        }

        // The flag is set true here already. The coreListener later replaces it with the outcome
        // of each AUTH callback, and unInitSDK resets it to false.
        isAIKitInit = true;

    }

    /**
     * 设置设备ID
     */
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Null or empty input keeps the previous ID. AuthManager is only called when the value
     * actually changes, so setting the same address repeatedly does not repeat that call.
     */
    public FeatureAi setDeviceId(String mac) {
        if (StringUtil.isNullOrEmpty(mac)) {
            return this;
        }
        if (!mac.equals(deviceId)) {
            deviceId = mac;
            AuthManager.getInstance().setDeviceId(mac);
        }
        return this;
    }

    /**
     * 唤醒词
     *
     * @param wakeUpKeyWord 例如：讯飞
     */
    public FeatureAi setWakeUpKeyWord(String wakeUpKeyWord) {
        SettingsManager.getInstance().setWakeUpKeyWord(wakeUpKeyWord);
        return this;
    }

    public FeatureAi setWakeUpKeyWordLocal(String wakeUpKeyWordLocal) {
        SettingsManager.getInstance().setWakeUpKeyWordLocal(wakeUpKeyWordLocal);
        return this;
    }

    /**
     * 设置SDK手动初始化标记
     */
    private boolean isAIKitInit;
    /**
     * True only when the most recent SparkChain init returned 0; cleared by unInitSDK.
     */
    private boolean isSparkChainInit;

    /**
     * Together with SparkChain's init code, this lets initKDXFSDK skip a second init for the same
     * uid.
     */
    private String lastUid;//上一次初始化的uid

    /**
     * Registered with AiHelper in initAEESDK. Only AUTH events change state: code 0 makes
     * isAIKitInit() return true, and any other code, e.g. a nonzero error, makes it false. HTTP
     * and all other types are only logged.
     */
    private final CoreListener coreListener = (type, code) -> {
        Log.i(TAG, "core listener code:" + code);
        switch (type) {
            case AUTH:
                if (code == 0) {
                    LogUtil.debug(TAG, "SDK授权成功");
                    isAIKitInit = true;
                } else {
                    LogUtil.error(TAG, "SDK授权失败，授权码为:" + code);
                    isAIKitInit = false;
                }
                break;
            case HTTP:
                LogUtil.debug(TAG, "SDK状态：HTTP认证结果" + code);

                break;
            default:
                LogUtil.debug(TAG, "SDK状态：其他错误" + code);
                break;
        }
    };

    /**
     * 初始化SDK
     */
    public void initSDK(String uid) {

        LogUtil.debug(TAG, "initSDK uid = " + uid);
        LogUtil.debug(TAG, "isOversea = " + SettingsManager.getInstance().isOversea());
        // SparkChain is set up first, then the AiHelper engine. The second step runs whatever the
        // first returned, because the boolean from initKDXFSDK is not checked here.
        initKDXFSDK(uid);
        initAEESDK(uid);

    }

    public void unInitSDK(String uid) {
        // Clearing lastUid makes the next initSDK do a full SparkChain init even when it is given
        // the same uid.
        lastUid = null;
        SparkChain.getInst().unInit();
        AiHelper.getInst().unInit();
        isAIKitInit = false;
        isSparkChainInit = false;
    }

    /**
     * Reflects whichever ran last: init(), the latest AUTH callback, or unInitSDK.
     */
    public boolean isAIKitInit() {
        return isAIKitInit;
    }

    public boolean isSparkChainInit() {
        return isSparkChainInit;
    }

    /**
     * 初始化科大讯飞SDK
     */
    private boolean initKDXFSDK(String uid) {
        if (mContext == null) {
            LogUtil.error(TAG, "Not init");
            return false;
        }
        LogUtil.debug(TAG, "initKDXFSDK");
        // Returns early only when SparkChain reports init code 0 and the uid matches the one the
        // last successful init used. A different uid, e.g. after switching users, falls through to
        // a full re-init.
        if (SparkChain.getInst().getInitCode() == 0 && uid.equals(lastUid)) {
            LogUtil.debug(TAG, "initKDXFSDK already init");
            return true;
        }
        // Any earlier SparkChain session is released first so the new init starts from this
        // config.
        LogUtil.debug(TAG, "unInit ret = " + SparkChain.getInst().unInit());
        // 开始初始化 SparkChain
        SparkChainConfig config = SparkChainConfig.builder();
        // Credentials come from Key and the uid is passed through unchanged. The API type follows
        // the oversea setting, TYPE_SG when true and TYPE_CH otherwise, and the log file name is
        // built from the current log file prefix.
        config.appID(Key.getIflyAppId()) // 官网 http://xfyun.cn 注册应用，填写控制台中显示的 appID
                .apiKey(Key.getIflyApiKey()) //控制台申请WebAPI服务 http://console.xfyun.cn 产品对应 APIKey 填写
                .apiSecret(Key.getIflyApiSecret()) //控制台申请WebAPI服务 http://console.xfyun.cn 产品对应 APISecret 填写
                .uid(uid) //可选
                .apiType(SettingsManager.getInstance().isOversea() ? ApiType.TYPE_SG : ApiType.TYPE_CH) //可选
                .logPath(LogUtil.getCurrentLogFilePrefix() + "sparkchain.log") //可选
                .logLevel(0);
        int result = SparkChain.getInst().init(mContext, config);
        LogUtil.debug(TAG, "initKDXFSDK result " + result);
        // Both the flag and lastUid come from this call's result alone. A failed init reports
        // false and leaves lastUid at its earlier value.
        isSparkChainInit = result == 0;
        if (result == 0) {
            lastUid = uid;
            return true;
        }
        return false;
    }


    private void initAEESDK(String uid) {
        // Assets under "iflytek" are copied into filesDir/iflytek/, the same directory later
        // passed as workDir, so the copy has to finish before initEntry.
        String workDir = mContext.getFilesDir() + File.separator + "iflytek" + File.separator;
        copyAssetsRes2Phone(mContext, "iflytek");//将assets的文件拷贝到workDir
        // The uid doubles as the custom device ID. authInterval is 24*60*60 = 86400, the number of
        // seconds in one day.
        BaseLibrary.Params initParams = BaseLibrary.Params.builder()
                .appId(Key.getIflyAppId())
                .apiKey(Key.getIflyApiKey())
                .apiSecret(Key.getIflyApiSecret())
                .workDir(workDir)
                .customDeviceId(uid)
                .authInterval(24 * 60 * 60)
                .build();
        // The host is chosen from the same oversea flag that picks SparkChain's API type, so both
        // engines follow one region setting.
        if (SettingsManager.getInstance().isOversea()) {
            AiHelper.getInst().setConfig("host", "aee-api-gp.xf-yun.com");
        } else {
            AiHelper.getInst().setConfig("host", "aee.xf-yun.com");
        }
        // The listener is registered before initEntry, so the AUTH result produced by
        // initialisation can reach coreListener.
        AiHelper.getInst().registerListener(coreListener);
        AiHelper.getInst().initEntry(mContext, initParams);
    }


    /**
     * 启动AI首页
     */
    public void startAIHome() {
        // Delegates with auto wake-up off, so no extra is put on the intent.
        startAIHome(false);
    }

    /**
     * 启动AI首页
     */
    public void startAIHome(boolean isAutoWakeUp) {
        if (mContext == null) {
            LogUtil.error(TAG, "Not init");
            return;
        }
        // A missing device ID blocks the launch unless force-use-earphone and
        // auto-update-device-info are both on. Example: with an empty ID, earphone on and
        // auto-update off, it logs and returns; with both on, it continues.
        if (StringUtil.isNullOrEmpty(deviceId) && !(SettingsManager.getInstance().isForceUseEarphone() && SettingsManager.getInstance().isAutoUpdateDeviceInfo())) {
            LogUtil.error(TAG, "deviceId is null");
            return;
        }
        //判断登录
        if (!LoginManager.getInstance().isLogin() && SettingsManager.getInstance().isEnableUserModule() && SettingsManager.getInstance().isForceLogin()) {
            // The login screen opens only when all three conditions hold: not logged in, user
            // module enabled and forced login on. Any other combination goes straight to the home
            // screen.
            Intent intent = new Intent(mContext, LoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because mContext can be a non-Activity context such
            // as the application context, and Android refuses to start an activity from one
            // without a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, AIHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isAutoWakeUp) {
                // The extra is only added when true, so the home screen has to treat a missing
                // "is_auto_wake_up" as false.
                intent.putExtra("is_auto_wake_up", isAutoWakeUp);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * Assets将assets里面的文件复制到手机存储中（建议复制到内部存储）
     */
    private void copyAssetsRes2Phone(Context context, String filePath) {
        try {
            // AssetManager.list returns an empty array for a plain file path, and that is how
            // files are told apart from directories here.
            String[] fileList = context.getAssets().list(filePath);
            if (fileList.length > 0) {//如果是目录
                File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + filePath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileList) {
                    // filePath is extended with the child name for the recursive call and trimmed
                    // back at the last separator afterwards, so each iteration starts from the
                    // parent. For example, "iflytek" becomes "iflytek/a.bin" and then returns to
                    // "iflytek".
                    filePath = filePath + File.separator + fileName;
                    copyAssetsRes2Phone(context, filePath);
                    filePath = filePath.substring(0, filePath.lastIndexOf(File.separator));
                }
            } else {//如果是文件
                InputStream inputStream = context.getAssets().open(filePath);
                File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + filePath);
                Log.i("copyAssets2Phone", "file:" + file);
                // An existing non-empty file is kept, so a changed asset under an existing name is
                // not copied again; only a missing or zero-length file is written.
                if (!file.exists() || file.length() == 0) {
                    FileOutputStream fos = new FileOutputStream(file);
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks and writes only the len bytes that each read
                    // actually returned.
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    inputStream.close();
                    fos.close();
                    LogUtil.debug(TAG, "文件复制完毕 " + file.getName());
                } else {
                    inputStream.close();
                    LogUtil.debug(TAG, "文件已存在，无需复制 " + file.getName());
                }
            }
        } catch (IOException e) {
            // IO errors are only printed. The method returns normally and initAEESDK goes on to
            // call initEntry.
            e.printStackTrace();
        }
    }

    /**
     * 在总览界面显示返回按钮
     */
    public FeatureAi setShowHomeBack(boolean isShow) {
        SettingsManager.getInstance().setShowHomeBack(isShow);
        return this;
    }

    /**
     * 翻译时自动切换输出方式
     */
    public FeatureAi setConvTranAutoChangeOutput(boolean isAutoChange) {
        SettingsManager.getInstance().setConvTranAutoChange(isAutoChange);
        return this;
    }

    /**
     * 连接蓝牙耳机后使用耳机麦克风作为唤醒词来源
     */
    public FeatureAi setWakeupByEarphoneMic(boolean isWakeUp) {
        SettingsManager.getInstance().setWakeupByEarphoneMic(isWakeUp);
        return this;
    }

    /**
     * 隐私协议的url
     */
    public FeatureAi addPolicyUrl(String language, String policyUrl) {
        SettingsManager.getInstance().addPolicyUrl(language, policyUrl);
        return this;
    }

    /**
     * 用户协议的url
     */
    public FeatureAi addAgreementUrl(String language, String policyUrl) {
        SettingsManager.getInstance().addAgreementUrl(language, policyUrl);
        return this;
    }

    /**
     * 允许使用用户相关模块（登录、用户相关API）
     */
    public FeatureAi enableUserModule(boolean enable) {
        SettingsManager.getInstance().setEnableUserModule(enable);
        return this;
    }

    /**
     * 强制登录
     */
    public FeatureAi setForceLogin(boolean forceLogin) {
        SettingsManager.getInstance().setForceLogin(forceLogin);
        return this;
    }


    /**
     * 启动添加界面显示隐私与条款
     */
    public FeatureAi setShowPolicyAndAgreement(boolean show) {
        SettingsManager.getInstance().setShowPolicyAndAgreement(show);
        return this;
    }

    /**
     * 强制使用耳机相关功能
     */
    public FeatureAi setForceUseEarphone(boolean forceUseEarphone) {
        SettingsManager.getInstance().setForceUseEarphone(forceUseEarphone);
        return this;
    }

    /**
     * 启动添加界面显示音频输出设置
     */
    public FeatureAi setEnableAudioOutputSettings(boolean enable) {
        SettingsManager.getInstance().setEnableAudioOutputSettings(enable);
        return this;
    }

    /**
     * 启动添加界面显示联系我们
     */
    public FeatureAi setShowContactUs(boolean show) {
        SettingsManager.getInstance().setShowContactUs(show);
        return this;
    }

    /**
     * 设置授权方式（0使用运行包名和签名授权  1使用设备信息授权  2使用授权码授权）
     */
    public FeatureAi setAuthType(int authType) {
        // Per the doc above, 0 means package name and signature, 1 means device info and 2 means
        // auth code. setDeviceAuthInfo, setDevicePayInfo and setDeviceLicense compare against
        // these values, so set the type before calling them.
        AuthManager.getInstance().setAuthType(authType);
        return this;
    }

    /**
     * 设置（使用【设备信息】授权）授权信息
     */
    public FeatureAi setDeviceAuthInfo(String bid, String pid, String sign) {
        // Silently ignored unless the auth type is 1, so setAuthType(1) must come earlier in the
        // chain.
        if (AuthManager.getInstance().getAuthType() != 1) {
            return this;
        }
        AuthManager.getInstance().setAuthBid(bid);
        AuthManager.getInstance().setAuthPid(pid);
        AuthManager.getInstance().setAuthLicense(sign);
        return this;
    }

    /**
     * 设置（使用【授权码】授权）授权信息
     */
    public FeatureAi setDevicePayInfo(String cid, String bid, String pid, String deviceName) {
        // Ignored unless the auth type is 2. All four values are stored in SettingsManager, not
        // AuthManager.
        if (AuthManager.getInstance().getAuthType() != 2) {
            return this;
        }
        SettingsManager.getInstance().setDeviceCid(cid);
        SettingsManager.getInstance().setDeviceBid(bid);
        SettingsManager.getInstance().setDevicePid(pid);
        SettingsManager.getInstance().setDeviceName(deviceName);
        return this;
    }

    public FeatureAi setDeviceLicense(String code) {
        // Like setDevicePayInfo, this only takes effect when the auth type is 2.
        if (AuthManager.getInstance().getAuthType() != 2) {
            return this;
        }
        SettingsManager.getInstance().setDeviceLicense(code);
        return this;
    }

    /**
     * 设置微信登录与支付的AppId与AppSecret
     */
    public FeatureAi setWeChatParam(String appId, String appSecret) {
        SettingsManager.getInstance().setWeChatAppId(appId);
        SettingsManager.getInstance().setWeChatAppSecret(appSecret);
        return this;
    }

    /**
     * 添加激活码激活的跳转协议
     */
    public FeatureAi addActiveAgreementUrl(String language, String url) {
        SettingsManager.getInstance().addActiveAgreementUrl(language, url);
        return this;
    }


    /**
     * 自动从服务器获取设备信息
     */
    public FeatureAi setAutoUpdateDeviceInfo(boolean autoUpdateDeviceInfo) {
        SettingsManager.getInstance().setAutoUpdateDeviceInfo(autoUpdateDeviceInfo);
        return this;
    }

    /**
     * 是否开启DeepSeek
     */
    public FeatureAi setShowDeepSeek(boolean show) {
        SettingsManager.getInstance().setShowDeepSeek(show);
        return this;
    }

    /**
     * 是否开启使用Mac地址作为授权字段
     */
    public FeatureAi setEnableMacToLicense(boolean enable) {
        SettingsManager.getInstance().setEnableMacToLicense(enable);
        return this;
    }

    /**
     * 显示版本号
     */
    public FeatureAi setShowVersion(boolean show) {
        SettingsManager.getInstance().setShowVersion(show);
        return this;
    }

    /**
     * 显示Assistant「录音与总结」
     */
    public FeatureAi setShowRecordSummary(boolean show) {
        SettingsManager.getInstance().setShowRecordSummary(show);
        return this;
    }


    /**
     * 设置使用DeepSeek的域名与channel
     */
    public FeatureAi setDeepSeekParam(String baseUrl, String channel) {
        // Stores a template rather than a finished link. With baseUrl "B" and channel "c", it
        // stores "B/h6/#/?channel=c&userId=%s&time=%s&sign=%s&lang=%s&model=%s", leaving five %s
        // placeholders for userId, time, sign, lang and model.
        SettingsManager.getInstance().setDeepSeekLink(baseUrl + "/h6/#/?channel=" + channel + "&userId=%s&time=%s&sign=%s&lang=%s&model=%s");
        return this;
    }

    /**
     * 是否是海外版
     */
    public FeatureAi setOversea(boolean oversea) {
        // initSDK reads this value to choose SparkChain's API type and AiHelper's host, so it has
        // to be set before initSDK to affect either engine.
        SettingsManager.getInstance().setOversea(oversea);
        return this;
    }

    /**
     * 是否使用友盟进行数据收集
     */
    public FeatureAi setUseUmReport(boolean useUmReport) {
        DataReportManager.getInstance().setUseUmReport(useUmReport);
        return this;
    }

    /**
     * 设置友盟key值
     */
    public FeatureAi setUmAppKey(String key) {
        DataReportManager.getInstance().setUmAppKey(key);
        return this;
    }

    /**
     * 初始化数据收集
     */
    public void initDataReportManager(Context context) {
        // init() does not call this, so the host app has to call it separately.
        DataReportManager.getInstance().init(context);
    }



    /**
     * 是否显示智能问答
     */
    public FeatureAi setShowFreeTalk(boolean showFreeTalk) {
        SettingsManager.getInstance().setShowFreeTalk(showFreeTalk);
        return this;
    }

    /**
     * 是否启用海外版
     */
    public FeatureAi setEnableOversea(boolean enableOversea) {
        SettingsManager.getInstance().setEnableOversea(enableOversea);
        return this;
    }

    /**
     * 结束所有AI页面
     */
    public void finishAll() {
        ActivityManager.getInstance().finishAll();
    }

    /**
     * 是否启用语音助手
     */
    public FeatureAi setEnableVoiceAssistant(boolean enableVoiceAssistant) {
        SettingsManager.getInstance().setEnableVoiceAssistant(enableVoiceAssistant);
        return this;
    }

    public FeatureAi setAuthCodeLimitList(List<AuthCodeLimit> list) {
        SettingsManager.getInstance().setAuthCodeLimitList(list);
        return this;
    }

    public FeatureAi setShowLanguageSelect(boolean show) {
        SettingsManager.getInstance().setShowLanguageSelect(show);
        return this;
    }

    public FeatureAi setEnableReScan(boolean enableShowRescan) {
        SettingsManager.getInstance().setEnableShowReScan(enableShowRescan);
        return this;
    }

    public FeatureAi setDeviceModel(String cid, String bid, String pid) {
        // Unlike setDevicePayInfo, this writes cid, bid and pid whatever the auth type is, and it
        // leaves the device name unchanged.
        SettingsManager.getInstance().setDeviceCid(cid);
        SettingsManager.getInstance().setDeviceBid(bid);
        SettingsManager.getInstance().setDevicePid(pid);
        return this;
    }

    public FeatureAi setEnableCallTranslation(boolean enableCallTranslation) {
        SettingsManager.getInstance().setEnableCallTranslation(enableCallTranslation);
        return this;
    }

}
