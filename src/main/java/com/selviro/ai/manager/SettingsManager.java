/*
 * Keeps app-wide feature switches, links, device identifiers and speech settings in one lazily
 * created singleton that other code reads and writes. Speech speed, broadcast preference, auto
 * broadcast, voice wake and server type are persisted through SpUtil and restored by loadSp. Every
 * other value lives only in memory and starts from its field default on each run. Server type is
 * tied to AuthManager: setServerType applies the license type and updates isOversea to match.
 * isEnableOversea and isEnableVoiceAssistant must be set before loadSp, because loadSp reads both.
 */
package com.selviro.ai.manager;

import android.text.TextUtils;

import com.selviro.ai.constant.Constant;
import com.selviro.ai.data.AuthCodeLimit;
import com.selviro.ai.data.SimpleLocation;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description 这里放置了一些开关，方便做对应的小功能
 * isShowReScan                 --- 是否显示重新扫描
 * isShowContactUs              --- 是否显示联系我们
 * isWakeupByEarphoneMic        --- 是否开启耳机麦克风唤醒
 * isShowLanguageSelect         --- 是否显示语言选择
 * isShowVersion                --- 是否显示版本信息
 * isShowFreeTalk               --- 是否显示自由对话
 * isShowDeepSeek               --- 是否显示deepSeek
 * ...
 */

public class SettingsManager {

    public final static String TAG = SettingsManager.class.getSimpleName();

    private SettingsManager() {

    }

    /**
     * Holder class: the JVM creates instance the first time getInstance touches SingleTon, so
     * creation is lazy and happens once without explicit locking.
     */
    private static final class SingleTon {
        public static final SettingsManager instance = new SettingsManager();


    }

    public static SettingsManager getInstance() {
        return SingleTon.instance;
    }

    //-----------------------------------配置一些基本的sp初始化-----------------------------------

    public void loadSp() {
        // Reads persisted values back into the fields, using the defaults shown when a key is
        // missing: speed 50, preference 0, auto broadcast on, voice wake on and server type auto.
        this.ttsSpeed = SpUtil.getInstance().getInt("tts_voice_speed", 50);
        this.broadcastPreference = SpUtil.getInstance().getInt("broadcast_preference", 0);
        this.autoBroadcast = SpUtil.getInstance().getBoolean("auto_broadcast", true);
        // Voice wake comes back true only if the assistant is enabled when loadSp runs.
        // setEnableVoiceAssistant(false) must therefore come first, or a stored true turns wake
        // on.
        this.isVoiceWorkUp = isEnableVoiceAssistant && SpUtil.getInstance()
                .getBoolean("voice_wake_up", true);
        // Goes through setServerType instead of assigning the field, so the stored value is
        // filtered by the oversea switch and the license. If isEnableOversea is still false at
        // this point, serverType stays 0 and isOversea is untouched.
        setServerType(SpUtil.getInstance().getInt("server_type", Constant.SERVER_TYPE_AUTO));
    }

    /**
     * 语速
     */
    private int ttsSpeed;

    public int getTtsSpeed() {
        return ttsSpeed;
    }

    public void setTtsSpeed(int ttsSpeed) {
        // Updates memory and persists under the key loadSp reads, so the value survives restarts.
        // TTSManager reads it each time a request is made.
        this.ttsSpeed = ttsSpeed;
        SpUtil.getInstance().putInt("tts_voice_speed", ttsSpeed);
    }

    /**
     * 播报偏好
     */
    private int broadcastPreference;

    public int getBroadcastPreference() {
        return broadcastPreference;
    }

    public void setBroadcastPreference(int broadcastPreference) {
        // Persisted like ttsSpeed; there is no range check, so any int is stored.
        this.broadcastPreference = broadcastPreference;
        SpUtil.getInstance().putInt("broadcast_preference", broadcastPreference);
    }

    /**
     * 自动播报
     */
    private boolean autoBroadcast;

    public boolean isAutoBroadcast() {
        return autoBroadcast;
    }

    public void setAutoBroadcast(boolean autoBroadcast) {
        this.autoBroadcast = autoBroadcast;
        SpUtil.getInstance().putBoolean("auto_broadcast", autoBroadcast);
    }

    /**
     * 声控唤醒
     */
    private boolean isVoiceWorkUp;

    public boolean isVoiceWorkUp() {
        return isVoiceWorkUp;
    }

    public void setVoiceWorkUp(boolean voiceWorkUp) {
        // Persists the flag; setEnableVoiceAssistant changes the same field without writing this
        // key.
        isVoiceWorkUp = voiceWorkUp;
        SpUtil.getInstance().putBoolean("voice_wake_up", voiceWorkUp);
    }

    /**
     * 唤醒词
     */
    private String wakeUpKeyWord = "小象小象";

    public String getWakeUpKeyWord() {
        return wakeUpKeyWord;
    }

    public void setWakeUpKeyWord(String wakeUpKeyWord) {
        // Null or empty input keeps the previous word, and the field starts non-empty, so it is
        // never empty.
        if (TextUtils.isEmpty(wakeUpKeyWord)) {
            return;
        }
        this.wakeUpKeyWord = wakeUpKeyWord;
    }

    /**
     * 本地唤醒词
     */
    private String wakeUpKeyWordLocal = "小象小象";

    public void setWakeUpKeyWordLocal(String wakeUpKeyWordLocal) {
        // Same guard as setWakeUpKeyWord; the local word is held separately and is not kept in
        // step with the other one.
        if (TextUtils.isEmpty(wakeUpKeyWordLocal)) {
            return;
        }
        this.wakeUpKeyWordLocal = wakeUpKeyWordLocal;
    }

    public String getWakeUpKeyWordLocal() {
        return wakeUpKeyWordLocal;
    }

    /**
     * 首页是否显示返回按钮
     */
    private boolean isShowHomeBack = true;

    public boolean isShowHomeBack() {
        return isShowHomeBack;
    }

    public void setShowHomeBack(boolean showHomeBack) {
        isShowHomeBack = showHomeBack;
    }

    /**
     * 对话式翻译是否自动切换
     */
    private boolean isConvTranAutoChange = true;

    public boolean isConvTranAutoChange() {
        return isConvTranAutoChange;
    }

    public void setConvTranAutoChange(boolean convTranAutoChange) {
        isConvTranAutoChange = convTranAutoChange;
    }

    /**
     * 是否开启耳机麦克风唤醒
     */
    private boolean isWakeupByEarphoneMic = true;

    public boolean isWakeupByEarphoneMic() {
        return isWakeupByEarphoneMic;
    }

    public void setWakeupByEarphoneMic(boolean wakeupByEarphoneMic) {
        isWakeupByEarphoneMic = wakeupByEarphoneMic;
    }

    /**
     * 隐私政策链接
     */
    private final Map<String, String> policyUrlMap = new HashMap<>();


    /**
     * 用户协议链接
     */
    private final Map<String, String> agreementUrlMap = new HashMap<>();

    /**
     * 激活协议链接
     */
    private final Map<String, String> activeAgreementUrlMap = new HashMap<>();

    public String getPolicyUrl(String lang) {
        // Lookup uses the exact key. A language with no entry gives an empty string rather than
        // null, so callers can test the result with isEmpty.
        String url = policyUrlMap.get(lang);
        return url == null ? "" : url;
    }

    public String getAgreementUrl(String lang) {
        String url = agreementUrlMap.get(lang);
        return url == null ? "" : url;
    }

    public void addPolicyUrl(String lang, String url) {
        // put overwrites any earlier url stored for the same language key; the other two maps
        // behave the same way.
        policyUrlMap.put(lang, url);
    }

    public void addAgreementUrl(String lang, String url) {
        agreementUrlMap.put(lang, url);
    }

    public String getActiveAgreementUrl(String lang) {
        String url = activeAgreementUrlMap.get(lang);
        return url == null ? "" : url;
    }

    public void addActiveAgreementUrl(String lang, String url) {
        activeAgreementUrlMap.put(lang, url);
    }


    /**
     * 用户模块是否开启
     */
    private boolean isEnableUserModule = false;

    public boolean isEnableUserModule() {
        return isEnableUserModule;
    }

    public void setEnableUserModule(boolean enableUserModule) {
        isEnableUserModule = enableUserModule;
    }

    /**
     * 是否强制登陆
     */
    private boolean isForceLogin = true;


    public boolean isForceLogin() {
        return isForceLogin;
    }

    public void setForceLogin(boolean forceLogin) {
        isForceLogin = forceLogin;
    }

    /**
     * 是否显示用户协议+隐私政策
     */
    private boolean isShowPolicyAndAgreement = false;

    public boolean isShowPolicyAndAgreement() {
        return isShowPolicyAndAgreement;
    }

    public void setShowPolicyAndAgreement(boolean showPolicyAndAgreement) {
        isShowPolicyAndAgreement = showPolicyAndAgreement;
    }

    /**
     * 是否强制连接耳机
     */
    private boolean isForceUseEarphone = true;

    public boolean isForceUseEarphone() {
        return isForceUseEarphone;
    }

    public void setForceUseEarphone(boolean forceUseEarphone) {
        isForceUseEarphone = forceUseEarphone;
    }

    /**
     * 是否启用扬声器设置
     */
    private boolean isEnableAudioOutputSettings = false;

    public boolean isEnableAudioOutputSettings() {
        return isEnableAudioOutputSettings;
    }

    public void setEnableAudioOutputSettings(boolean enableAudioOutputSettings) {
        isEnableAudioOutputSettings = enableAudioOutputSettings;
    }

    /**
     * 位置信息
     */
    private SimpleLocation simpleLocation = new SimpleLocation();

    /**
     * Returns the held object itself. It starts as a fresh SimpleLocation and is replaced only by
     * setSimpleLocation.
     */
    public SimpleLocation getSimpleLocation() {
        return simpleLocation;
    }

    public void setSimpleLocation(SimpleLocation simpleLocation) {
        this.simpleLocation = simpleLocation;
    }

    /**
     * 当前选择的语言
     */
    private Locale locale;

    public Locale getLocale() {
        // Null until setLocale is called; nothing in this class reads the saved language setting
        // back into this field.
        return locale;
    }

    public void setLocale(Locale locale) {
        // Updates both the in-memory field and the saved language setting, the latter through
        // MultiLanguageUtil.
        this.locale = locale;
        //保存语言设置
        MultiLanguageUtil.saveLanguageSetting(locale);
    }

    /**
     * 是否显示联系我们选项
     */
    private boolean isShowContactUs = true;

    public boolean isShowContactUs() {
        return isShowContactUs;
    }

    public void setShowContactUs(boolean showContactUs) {
        isShowContactUs = showContactUs;
    }

    /**
     * 微信appId
     */
    private String weChatAppId;


    /**
     * Held in memory only and null until its setter runs. The same holds for the secret and the
     * device id and name fields below.
     */
    public String getWeChatAppId() {
        return weChatAppId;
    }

    public void setWeChatAppId(String weChatAppId) {
        this.weChatAppId = weChatAppId;
    }

    /**
     * 微信AppSecret
     */
    private String weChatAppSecret;

    public String getWeChatAppSecret() {
        return weChatAppSecret;
    }

    public void setWeChatAppSecret(String weChatAppSecret) {
        this.weChatAppSecret = weChatAppSecret;
    }

    /**
     * 厂商的CID
     */
    private String deviceCid;

    public String getDeviceCid() {
        return deviceCid;
    }

    public void setDeviceCid(String deviceCid) {
        this.deviceCid = deviceCid;
    }

    /**
     * 厂商的BID
     */
    private String deviceBid;

    public String getDeviceBid() {
        return deviceBid;
    }

    public void setDeviceBid(String deviceBid) {
        this.deviceBid = deviceBid;
    }

    /**
     * 厂商的PID
     */
    private String devicePid;

    public String getDevicePid() {
        return devicePid;
    }

    public void setDevicePid(String devicePid) {
        this.devicePid = devicePid;
    }

    /**
     * 设备名称
     */
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 设置是否自动更新设备信息
     */
    private boolean isAutoUpdateDeviceInfo = false;

    public boolean isAutoUpdateDeviceInfo() {
        return isAutoUpdateDeviceInfo;
    }

    public void setAutoUpdateDeviceInfo(boolean isAutoUpdateDeviceInfo) {
        this.isAutoUpdateDeviceInfo = isAutoUpdateDeviceInfo;
    }

    /**
     * 是否显示deepSeek
     */
    private boolean isShowDeepSeek = false;

    public boolean isShowDeepSeek() {
        return isShowDeepSeek;
    }

    public void setShowDeepSeek(boolean showDeepSeek) {
        isShowDeepSeek = showDeepSeek;
    }

    /**
     * 是否启用mac生成license方式
     */
    private boolean isEnableMacToLicense = false;

    public boolean isEnableMacToLicense() {
        return isEnableMacToLicense;
    }

    public void setEnableMacToLicense(boolean enableMacToLicense) {
        isEnableMacToLicense = enableMacToLicense;
    }

    /**
     * 是否显示版本信息
     */
    private boolean isShowVersion = false;

    public void setShowVersion(boolean showVersion) {
        isShowVersion = showVersion;
    }

    public boolean isShowVersion() {
        return isShowVersion;
    }


    /**
     * 显示录音总结
     */
    private boolean isShowRecordSummary = false;

    public void setShowRecordSummary(boolean showRecordSummary) {
        isShowRecordSummary = showRecordSummary;
    }

    public boolean isShowRecordSummary() {
        return isShowRecordSummary;
    }

    /**
     * DeepSeek链接
     */
    private String deepSeekLink = "https://ai.vendor.example/h6/#/?channel=original&userId=%s&time=%s&sign=%s&lang=%s";

    /**
     * The template holds four %s placeholders in the order of its query parameters. The setter
     * replaces the whole template without checking how many it has.
     */
    public String getDeepSeekLink() {
        return deepSeekLink;
    }

    public void setDeepSeekLink(String deepSeekLink) {
        this.deepSeekLink = deepSeekLink;
    }

    /**
     * 是否开启海外模式
     */
    private boolean isOversea;

    /**
     * setServerType can also overwrite this field once the device is authorized, so a value set
     * here may not last.
     */
    public void setOversea(boolean oversea) {
        isOversea = oversea;
    }

    public boolean isOversea() {
        return isOversea;
    }

    /**
     * 显示自由对话
     */
    private boolean isShowFreeTalk = true;

    public boolean isShowFreeTalk() {
        return isShowFreeTalk;
    }

    public void setShowFreeTalk(boolean showFreeTalk) {
        isShowFreeTalk = showFreeTalk;
    }

    /**
     * 是否启用切换境内境外
     */
    private boolean isEnableOversea = false;

    /**
     * Gates setServerType: while this is false, every call there returns without changing
     * serverType, isOversea or the stored value.
     */
    public boolean isEnableOversea() {
        return isEnableOversea;
    }

    public void setEnableOversea(boolean enableOversea) {
        isEnableOversea = enableOversea;
    }


    /**
     * 服务器类型：自动（根据系统语言）、国内、海外
     */
    private int serverType;

    /**
     * Holds whatever setServerType last accepted; it is 0 until then.
     */
    public int getServerType() {
        return serverType;
    }

    public synchronized void setServerType(int serverType) {
        if (!isEnableOversea) {
            return;
        }

        // Before authorization, the requested type is kept and stored as is, and isOversea is not
        // derived. refreshServerType can later apply the license rules to it.
        if (!AuthManager.getInstance().isAuth()) {
            this.serverType = serverType;
            SpUtil.getInstance().putInt("server_type", this.serverType);
            return;
        }

        int licenseType = AuthManager.getInstance().getLicenseType();
        // A China-only license forces the China server and turns oversea off, ignoring the
        // argument.
        if (licenseType == Constant.LICENSE_TYPE_CHINA) {
            this.isOversea = false;
            this.serverType = Constant.SERVER_TYPE_CHINA;
        } else if (licenseType == Constant.LICENSE_TYPE_OVERSEA) {
            // An oversea-only license forces the SG server and turns oversea on, ignoring the
            // argument.
            this.isOversea = true;
            this.serverType = Constant.SERVER_TYPE_SG;
        } else if (licenseType == Constant.LICENSE_TYPE_ALL) {
            // A license for both keeps the requested type and derives isOversea from it. A type
            // matching none of the branches below is stored but leaves isOversea unchanged.
            this.serverType = serverType;
            if (serverType == Constant.SERVER_TYPE_AUTO) {
                Locale currLanguage = MultiLanguageUtil.getSysPreferredLocale();
                // Auto compares only the language part of the system's preferred locale with
                // Chinese. So zh_CN and zh_TW both give false (domestic), while en_US gives true.
                this.isOversea = !Locale.SIMPLIFIED_CHINESE.getLanguage().equals(currLanguage.getLanguage());
            } else if (serverType == Constant.SERVER_TYPE_CHINA) {
                this.isOversea = false;
            } else if (serverType == Constant.SERVER_TYPE_SG) {
                this.isOversea = true;
            }
        }
        // Reached for every authorized license type, including one that matches no branch, which
        // simply re-stores the current serverType.
        SpUtil.getInstance().putInt("server_type", this.serverType);
    }

    public void refreshServerType() {
        // Re-applies the current value through setServerType, so the license rules now in force
        // reach a type stored earlier, for example one stored before authorization.
        int serverType = getServerType();
        setServerType(serverType);
    }


    /**
     * 是否启用语音助手
     */
    private boolean isEnableVoiceAssistant = true;

    public boolean isEnableVoiceAssistant() {
        return isEnableVoiceAssistant;
    }

    public void setEnableVoiceAssistant(boolean enable) {
        // Turns wake on or off together with the assistant, but only in memory. The voice_wake_up
        // key is not written, so loadSp later recomputes wake from the stored flag and this
        // switch.
        isEnableVoiceAssistant = enable;
        isVoiceWorkUp = enable;
    }

    /**
     * 服务端授权码次数与功能码映射关系
     */
    private List<AuthCodeLimit> authCodeLimitList = new ArrayList<>();

    public List<AuthCodeLimit> getAuthCodeLimitList() {
        return authCodeLimitList;
    }

    public void setAuthCodeLimitList(List<AuthCodeLimit> authCodeLimitList) {
        // Null is ignored and the previous list is kept. A non-null list is stored by reference,
        // and the getter hands out that same list, so callers' changes to it are visible here.
        if (authCodeLimitList == null) {
            return;
        }
        this.authCodeLimitList = authCodeLimitList;
    }

    /**
     * 展示语言选择按钮
     */
    private boolean isShowLanguageSelect = false;

    public boolean isShowLanguageSelect() {
        return isShowLanguageSelect;
    }

    public void setShowLanguageSelect(boolean showLanguageSelect) {
        isShowLanguageSelect = showLanguageSelect;
    }

    /**
     * license
     */
    private String deviceLicense;

    public String getDeviceLicense() {
        return deviceLicense;
    }

    public void setDeviceLicense(String deviceLicense) {
        this.deviceLicense = deviceLicense;
    }


    /**
     * 是否展示重新扫描按钮
     */
    private boolean isShowReScan = false;

    /**
     * The setter's name differs from the getter isShowReScan, but both use the same field.
     */
    public void setEnableShowReScan(boolean showReScan) {
        isShowReScan = showReScan;
    }

    public boolean isShowReScan() {
        return isShowReScan;
    }

    /**
     * 启用接电话翻译选项
     */
    private boolean isEnableCallTranslation = false;

    public boolean isEnableCallTranslation() {
        return isEnableCallTranslation;
    }

    public void setEnableCallTranslation(boolean enableCallTranslation) {
        isEnableCallTranslation = enableCallTranslation;
    }
}
