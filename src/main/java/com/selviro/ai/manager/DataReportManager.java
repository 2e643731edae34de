/*
 * Gates analytics reporting behind a flag and forwards named usage events to MobclickAgent.
 * Callers set the enable flag and app key first and then call init, which keeps the Context for
 * later events and initializes the SDK only when both are present. Each report method returns at
 * once when reporting is off; otherwise it sends one event. Enter and use reports attach a count
 * of 1, and duration reports attach the given value under "duration".
 */
package com.selviro.ai.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.selviro.ai.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class DataReportManager {

    /**
     * Stored by init and passed to every event call; it is still null if a report is sent before
     * init has run.
     */
    private Context context;
    /**
     * Read by initUm and by every report method; it has to be set before init, because initUm
     * checks it only at that moment.
     */
    private boolean isUseUmReport;
    /**
     * Must be non-empty when init runs, or the SDK is never configured; changing it afterwards
     * does not configure it again.
     */
    private String umAppKey;

    private DataReportManager() {

    }

    public static DataReportManager getInstance() {
        return SingleTon.instance;
    }

    public boolean isUseUmReport() {
        return isUseUmReport;
    }

    /**
     * Turning the flag on after init makes the report methods send events even though initUm
     * returned early; turning it off only stops new events.
     */
    public void setUseUmReport(boolean useUmReport) {
        isUseUmReport = useUmReport;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public void setUmAppKey(String umAppKey) {
        this.umAppKey = umAppKey;
    }

    /**
     * Order matters: setUseUmReport and setUmAppKey must come before this call, because initUm
     * reads both right away.
     */
    public void init(Context context) {
        this.context = context;
        initUm(context);
    }

    public void initUm(Context context) {
        // If either check fails, both SDK calls are skipped; initUm is public, so it can be called
        // again once the flag and key are in place.
        if (!isUseUmReport || StringUtil.isNullOrEmpty(umAppKey)) {
            return;
        }
        // 预初始化
        UMConfigure.preInit(context, umAppKey, "Umeng");
        // preInit runs first, and both calls get the same key and channel name; the device type is
        // fixed to phone.
        UMConfigure.init(context, umAppKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * 文本翻译界面的进入次数
     */
    public void reportTextTranslationEnter() {
        // Only the flag is checked here, not the key, so with the flag on and no key, events are
        // still handed to MobclickAgent.
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        // Each call builds a fresh map holding count 1, so one call records one occurrence; the
        // event id string is what groups the records, so changing it starts a separate event
        // series.
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "text_translation_enter", map);
    }

    /**
     * 文本翻译使用次数
     */
    public void reportTextTranslationUse() {
        // Same payload as the matching enter report; only the event id differs, which lets the two
        // counts be told apart.
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "text_translation_use", map);
    }

    /**
     * 我的同传界面的界面次数
     */
    public void reportSimultaneousTranslationEnter() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "simultaneous_translation_enter", map);
    }

    /**
     * 同传使用次数
     */
    public void reportSimultaneousTranslationUse() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "simultaneous_translation_use", map);
    }

    // 记录同传时长
    public void reportSimultaneousTranslationDuration(long duration) {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        // The long is boxed into the map unchanged; nothing here converts or checks it, so its
        // unit is whatever the caller measured, and zero or negative values are sent as given.
        map.put("duration", duration);
        MobclickAgent.onEventObject(context, "simultaneous_translation_duration", map);
    }

    /**
     * ai聊天界面的界面次数
     */
    public void reportAiChatEnter() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "ai_chat_enter", map);
    }

    /**
     * ai聊天使用次数
     */
    public void reportAiChatUse() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "ai_chat_use", map);
    }

    /**
     * Deepseek界面的界面次数
     */
    public void reportDeepseekEnter() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        // Event ids follow a lower snake case feature_action pattern; a new report should use the
        // same pattern, the same flag check and the same count payload.
        MobclickAgent.onEventObject(context, "deepseek_enter", map);
    }

    /**
     * Deepseek使用次数
     */
    public void reportDeepseekUse() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "deepseek_use", map);
    }

    /**
     * ai绘画界面的界面次数
     */
    public void reportAiPaintingEnter() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "ai_painting_enter", map);
    }

    /**
     * ai绘画使用次数
     */
    public void reportAiPaintingUse() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "ai_painting_use", map);
    }

    /**
     * 智能记录摘要总界面次数
     */
    public void reportRecordingSummaryEnter() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "recording_summary_enter", map);
    }

    /**
     * 录音结束并使用本地录音次数
     */
    public void reportRecordingSummaryUseLocal() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        // The local and realtime recording paths report under separate ids, so each path must call
        // its own method for the counts to split.
        MobclickAgent.onEventObject(context, "recording_summary_use_local", map);
    }

    /**
     * 开启实时转写并生成摘要使用次数
     */
    public void reportRecordingSummaryUseRealtime() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "recording_summary_use_realtime", map);
    }

    /**
     * 激活赠送界面次数
     */
    public void reportDeviceActivationEnter() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "device_activation_enter", map);
    }

    /**
     * 激活赠送点击进入付费界面次数
     */
    public void reportDeviceActivationPaymentEnter() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "device_activation_payment_enter", map);
    }

    /**
     * 激活赠送点击点击支付按钮次数
     */
    public void reportDeviceActivationPaymentClick() {
        // The activation payment flow is reported as separate enter, click, success and failure
        // events; nothing here links them, so each step must be reported by its caller.
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "device_activation_payment_click", map);
    }

    /**
     * 激活赠送点击支付成功次数
     */
    public void reportDeviceActivationPaymentSuccess() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "device_activation_payment_success", map);
    }

    /**
     * 激活赠送点击支付失败次数
     */
    public void reportDeviceActivationPaymentFailure() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "device_activation_payment_failure", map);
    }

    /**
     * AI翻译界面的界面次数
     */
    public void reportAiTranslationEnter() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        // This id has only an enter report; this class sends no use or duration event for it.
        MobclickAgent.onEventObject(context, "ai_translation_enter", map);
    }

    /**
     * 聊天翻译界面的界面次数
     */
    public void reportChatTranslationEnter() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "chat_translation_enter", map);
    }

    /**
     * 聊天翻译使用次数
     */
    public void reportChatTranslationUse() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "chat_translation_use", map);
    }

    /**
     * 语音翻译界面的界面次数
     */
    public void reportVoiceTranslationEnter() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "voice_translation_enter", map);
    }

    /**
     * 语音翻译使用次数
     */
    public void reportVoiceTranslationUse() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "voice_translation_use", map);
    }

    /**
     * AI聊天界面的界面次数
     */
    public void reportFreeChatEnter() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        // The free_chat ids are distinct from the ai_chat ids, so the two are counted as separate
        // event series.
        MobclickAgent.onEventObject(context, "free_chat_enter", map);
    }

    /**
     * AI聊天使用次数
     */
    public void reportFreeChatUse() {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("count", 1);
        MobclickAgent.onEventObject(context, "free_chat_use", map);
    }

    // 记录AI聊天时长
    public void reportFreeChatDuration(long duration) {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        // As with the other duration reports, the map holds only the duration key: a call with
        // 1500 sends {duration=1500} under free_chat_duration.
        MobclickAgent.onEventObject(context, "free_chat_duration", map);
    }

    // 记录语音翻译时长
    public void reportVoiceTranslationDuration(long duration) {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        // Duration is passed straight through, like every duration report here; a caller must
        // measure it the same way each time for the values to be comparable.
        MobclickAgent.onEventObject(context, "voice_translation_duration", map);
    }

    // 记录聊天翻译时长
    public void reportChatTranslationDuration(long duration) {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        MobclickAgent.onEventObject(context, "chat_translation_duration", map);
    }

    // 记录智能摘要时长
    public void reportRecordingSummaryDuration(long duration) {
        if (!isUseUmReport) {
            return;
        }
        //进行打点
        Map<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        // Same gate and payload as the other duration reports; the flag is read at call time, so a
        // duration measured while reporting was on is dropped if the flag is off when this runs.
        MobclickAgent.onEventObject(context, "recording_summary_duration", map);
    }

    /**
     * Holder class: the instance is built on the first getInstance call with the flag false and
     * key null, so reporting stays off until the setters are used.
     */
    private static final class SingleTon {
        public static final DataReportManager instance = new DataReportManager();
    }
}
