/*
 * Translates text with the ITS engine and handles one request at a time. Both translate overloads
 * map app language codes to engine codes. doTranslation then drops empty text, and it drops any
 * call made while an earlier request is still busy and less than ten seconds old. Engines are
 * cached per language pair. Before each asynchronous run, a callback is registered that builds a
 * TranslateData, hands it to the shared result listener and then to the per-call listener, and
 * clears the busy flag. Start failures and engine errors go to the error listener.
 */
package com.selviro.ai.model;

import android.text.TextUtils;

import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;
import com.iflytek.sparkchain.core.its.TransType;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.TranslateData;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class MTModelImplIfOversea implements MTModel {

    private static final String TAG = "MTModelImplIfOversea";

    private IDataCallback<ErrorMsg> errorListener;
    private IDataCallback<TranslateData> translateDataListener;

    /**
     * Together with isTranslate this forms the busy guard. isTranslate is set when a run starts
     * and is cleared by either callback or by a failed start. lastTranslateTime limits how long a
     * flag that is never cleared can block new requests.
     */
    private long lastTranslateTime;
    private boolean isTranslate = false;

    /**
     * Milliseconds. Once 10,000 ms have passed since the last accepted request, a still-set busy
     * flag no longer blocks a new one.
     */
    private static final long MAX_WAIT_TIME = 10_000;

    /**
     * Does nothing, so the engines cached in itsPool stay alive after cleanup.
     */
    @Override
    public void onClean() {

    }

    /**
     * Engines keyed by generateKey, for example "en_cn" for source "en" and target "cn". Entries
     * are created lazily and are only ever added, never removed.
     */
    private final Map<String, ITS> itsPool = new HashMap<>();


    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> iDataCallback) {
        this.errorListener = iDataCallback;
    }

    @Override
    public void translate(String tag, String srcLanguage, String outLanguage, String srcText) {
        LanguageListItem srcItem = LanguageConstant.getLanguageListItem(srcLanguage, LanguageConstant.getTextTransLanguageList());
        LanguageListItem outItem = LanguageConstant.getLanguageListItem(outLanguage, LanguageConstant.getTextTransLanguageList());
        // If either code is missing from the text-translation list, the request is dropped with no
        // log, no error and no callback.
        if (srcItem != null && outItem != null) {
            doTranslation(tag, srcItem.getItsLang(), outItem.getItsLang(), srcText, null);
        }
    }

    /**
     * Same lookup as the overload above, but the given listener also receives this call's result,
     * after the shared listener.
     */
    @Override
    public void translate(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> iDataCallback) {
        LanguageListItem srcItem = LanguageConstant.getLanguageListItem(srcLanguage, LanguageConstant.getTextTransLanguageList());
        LanguageListItem outItem = LanguageConstant.getLanguageListItem(outLanguage, LanguageConstant.getTextTransLanguageList());
        if (srcItem != null && outItem != null) {
            doTranslation(tag, srcItem.getItsLang(), outItem.getItsLang(), srcText, iDataCallback);
        }
    }

    @Override
    public void setTranslationResultListener(IDataCallback<TranslateData> listener) {
        this.translateDataListener = listener;
    }

    /**
     * Callers have already converted the languages to engine codes, so these strings feed both the
     * pool key and the TranslateData.
     */
    private void doTranslation(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> listener) {
        if (TextUtils.isEmpty(srcText)) {
            LogUtil.error(TAG, "srcText is null");
            return;
        }

        // Example: a request accepted at time T leaves isTranslate true, so a call at T+4000 is
        // dropped, while a call at T+10000 goes through even if no callback has arrived yet.
        if (isTranslate && (System.currentTimeMillis() - lastTranslateTime < MAX_WAIT_TIME)) {
            LogUtil.error(TAG, "isTranslate");
            return;
        }

        // The timestamp is updated only for accepted requests, so dropped calls do not extend the
        // wait.
        lastTranslateTime = System.currentTimeMillis();

        translationNormal(tag, srcLanguage, outLanguage, srcText, listener);
    }

    private void translationNormal(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> listener) {
        // Set before the engine is looked up, so any request that passes the guard is counted as
        // busy until a callback or a failed start clears it.
        isTranslate = true;
        LogUtil.debug(TAG, "srcLanguage " + srcLanguage + " outLanguage " + outLanguage);
        LogUtil.debug(TAG, "srcText " + srcText);

        ITS its = getOrCreateITS(srcLanguage, outLanguage);

        // A new callback is registered on every run. It captures this call's languages and
        // listener, and the tag given to arun comes back to it as usrTag.
        its.registerCallbacks(new ITSCallbacks() {
            @Override
            public void onResult(ITS.ITSResult ritsResult, Object usrTag) {
                String src = ritsResult.getTransResult().getSrc();
                String dst = ritsResult.getTransResult().getDst();
                String TransInfo = "sid:" + ritsResult.getSid() + "\n" +
                        "src:" + src + "\n" + "dst:" + dst + "\n" + "status:" + ritsResult.getStatus() + "\n";


                LogUtil.debug(TAG, "Translation result " + TransInfo);

                // Rewrites one fixed substring of the translated text before it is delivered. A
                // null or empty dst is passed on unchanged.
                if (!StringUtil.isNullOrEmpty(dst)) {
                    dst = dst.replace("习近平", "习");
                }

                TranslateData data = new TranslateData();
                data.setTag((String) usrTag);
                data.setSrcLang(srcLanguage);
                data.setOutLang(outLanguage);
                data.setSrcText(src);
                data.setOutText(dst);

                // The shared listener is told first, then the per-call listener.
                notifyTranslationData(data);

                if (listener != null) {
                    listener.onResult(data);
                }

                // The busy flag is cleared only after both listeners have returned, so a new
                // request made from inside a listener is still dropped by the guard.
                isTranslate = false;

            }

            @Override
            public void onError(ITS.ITSError ritsError, Object usrTag) {
                LogUtil.error(TAG, "error sid:" + ritsError.getSid());
                LogUtil.error(TAG, "error code:" + ritsError.getCode());
                LogUtil.error(TAG, "error tag:" + (String) usrTag);

                // An engine error clears the busy flag and is reported to the error listener.
                isTranslate = false;
                // Error code 0 is used here, and the engine's code goes only into the message
                // text.
                notifyError(new ErrorMsg(TAG, 0, "translate error:" + ritsError.getCode() + " tag:" + usrTag));
            }
        });

        int ret = its.arun(srcText, tag);
        LogUtil.debug(TAG, "its.arun ret:" + ret);
        // A non-zero return from arun is treated as a failed start: the flag is cleared at once
        // and the error listener is told.
        if (ret != 0) {
            isTranslate = false;
            notifyError(new ErrorMsg(TAG, 0, "run error:" + ret));
        }

    }

    private void notifyTranslationData(TranslateData translateData) {
        if (translateDataListener != null && translateData != null) {
            translateDataListener.onResult(translateData);
        }
    }

    /**
     * Example: "en" and "cn" give "en_cn", so each direction of a pair gets its own engine.
     */
    private String generateKey(String srcLanguage, String outLanguage) {
        return srcLanguage + "_" + outLanguage;
    }


    /**
     * Public, so other callers can share the same cached engines. New engines are always built
     * with the Google translation type.
     */
    public ITS getOrCreateITS(String srcLanguage, String outLanguage) {
        String key = generateKey(srcLanguage, outLanguage);
        ITS its = itsPool.get(key);
        if (its == null) {
            // 创建新的 ITS 实例
            its = new ITS(srcLanguage, outLanguage, TransType.GOOGLE_TRANS);
            itsPool.put(key, its);
            LogUtil.debug(TAG, "Created new ITS for: " + key);
        }
        return its;
    }

    private void notifyError(ErrorMsg errorMsg) {
        if (errorListener != null && errorMsg != null) {
            errorListener.onResult(errorMsg);
        }
    }

}
