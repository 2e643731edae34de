/*
 * Translates text between two languages with SparkChain ITS engines, directly when either side is
 * "cn" and otherwise through "cn" as a pivot. Both translate overloads map app language codes to
 * ITS codes and hand off to doTranslation. doTranslation drops empty text and drops requests made
 * while another one is in flight. Engines are cached per language pair and their callbacks are
 * registered on every call. Results go to the optional per-call callback and to the shared result
 * listener, and errors go to the error listener.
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

public class MTModelImplIf implements MTModel {
    private static final String TAG = "MTModelImplIf";
    /**
     * Longest time a translation counts as in flight; after it, a new request proceeds even if
     * isTranslate is still set.
     */
    private static final long MAX_WAIT_TIME = 10000;
    private IDataCallback<ErrorMsg> errorListener;
    private IDataCallback<TranslateData> translateDataListener;
    /**
     * Busy flag set when a translation starts and cleared on a result, an error or a failed start.
     */
    private boolean isTranslate = false;

    private long lastTranslateTime;
    /**
     * Engines keyed "src_out", for example "en_cn"; each pair is created once and then reused.
     */
    private final Map<String, ITS> itsPool = new HashMap<>(); // to cache ITS objects

    @Override
    public void onClean() {

    }

    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> iDataCallback) {
        this.errorListener = iDataCallback;
    }

    @Override
    public void translate(String tag, String srcLanguage, String outLanguage, String srcText) {
        // Languages that aren't in the text-translation list end the call silently, with no error.
        LanguageListItem srcListItem = LanguageConstant.getLanguageListItem(srcLanguage, LanguageConstant.getTextTransLanguageList());
        LanguageListItem outListItem = LanguageConstant.getLanguageListItem(outLanguage, LanguageConstant.getTextTransLanguageList());
        if (srcListItem == null || outListItem == null) {
            return;
        }
        // With no per-call callback, results reach only the listener set by
        // setTranslationResultListener.
        doTranslation(tag, srcListItem.getItsLang(), outListItem.getItsLang(), srcText, null);
    }


    @Override
    public void translate(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> iDataCallback) {
        LanguageListItem srcListItem = LanguageConstant.getLanguageListItem(srcLanguage, LanguageConstant.getTextTransLanguageList());
        LanguageListItem outListItem = LanguageConstant.getLanguageListItem(outLanguage, LanguageConstant.getTextTransLanguageList());
        if (srcListItem == null || outListItem == null) {
            return;
        }
        doTranslation(tag, srcListItem.getItsLang(), outListItem.getItsLang(), srcText, iDataCallback);
    }

    @Override
    public void setTranslationResultListener(IDataCallback<TranslateData> iDataCallback) {
        this.translateDataListener = iDataCallback;
    }

    private void doTranslation(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> iDataCallback) {
        if (TextUtils.isEmpty(srcText)) {
            LogUtil.error(TAG, "srcText is null");
            return;
        }

        // A request made while another is in flight is dropped without notice: a request at 0 ms
        // and the next at 4000 ms means the second is dropped, but one at 12000 ms proceeds.
        // lastTranslateTime changes only when a request proceeds.
        if (isTranslate && (System.currentTimeMillis() - lastTranslateTime < MAX_WAIT_TIME)) {
            LogUtil.error(TAG, "isTranslate");
            return;
        }
        lastTranslateTime = System.currentTimeMillis();

        // Every engine pair in use has "cn" on one side: direct when either side is "cn",
        // otherwise two hops through "cn".
        if ("cn".equals(srcLanguage) || "cn".equals(outLanguage)) {
            translationNormal(tag, srcLanguage, outLanguage, srcText, iDataCallback);
        } else {
            translationTransfer(tag, srcLanguage, outLanguage, srcText, iDataCallback);
        }
    }

    private void translationNormal(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> iDataCallback) {
        isTranslate = true;
        LogUtil.debug(TAG, "srcLanguage " + srcLanguage + " outLanguage " + outLanguage);
        LogUtil.debug(TAG, "srcText " + srcText);
        // 1、初始化认证，引擎输入语种，并指定输出语种
        ITS its = getOrCreateITS(srcLanguage, outLanguage);
        // 2、注册流式结果回调
        its.registerCallbacks(new ITSCallbacks() {
            @Override
            public void onResult(ITS.ITSResult result, Object usrTag) {
                String src = result.getTransResult().getSrc();
                String dst = result.getTransResult().getDst();
                String log = "sid:" + result.getSid() + "\n" +
                        "src:" + src + "\n" +
                        "dst:" + dst + "\n" +
                        "status:" + result.getStatus() + "\n";
                LogUtil.debug(TAG, "Translation result " + log);

                // A fixed phrase in non-empty output is replaced with a shorter form before
                // delivery.
                if (!StringUtil.isNullOrEmpty(dst)) {
                    dst = dst.replace("习近平", "习");
                }
                TranslateData translateData = new TranslateData();
                translateData.setTag((String) usrTag);
                translateData.setSrcLang(srcLanguage);
                translateData.setOutLang(outLanguage);
                // On the direct path the source text comes from the engine result, and the
                // listener is notified before the per-call callback.
                translateData.setSrcText(src);
                translateData.setOutText(dst);
                notifyTranslationData(translateData);
                if (iDataCallback != null) {
                    iDataCallback.onResult(translateData);
                }
                isTranslate = false;
            }

            @Override
            public void onError(ITS.ITSError error, Object usrTag) {
                LogUtil.error(TAG, "error sid:" + error.getSid());
                LogUtil.error(TAG, "error code:" + error.getCode());
                LogUtil.error(TAG, "error tag:" + (String) usrTag);
                isTranslate = false;
                notifyError(new ErrorMsg(TAG, 0, "error code:" + error.getCode()));
            }
        });
        // 3、传入待测语句，开始翻译
        int ret = its.arun(srcText, tag);
        LogUtil.debug(TAG, "its.arun ret:" + ret);
        // On a non-zero start code the flag is cleared here and the code is reported as an error.
        if (ret != 0) {
            isTranslate = false;
            notifyError(new ErrorMsg(TAG, 0, "run error:" + ret));
        }
    }

    private void translationTransfer(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> iDataCallback) {
        isTranslate = true;
        LogUtil.debug(TAG, "srcLanguage " + srcLanguage + " outLanguage " + outLanguage);
        LogUtil.debug(TAG, "srcText " + srcText);
        // 1、初始化认证，引擎输入语种，并指定输出语种
        ITS its1 = getOrCreateITS(srcLanguage, "cn");
        ITS its2 = getOrCreateITS("cn", outLanguage);

        // 2、注册流式结果回调
        its1.registerCallbacks(new ITSCallbacks() {
            @Override
            public void onResult(ITS.ITSResult result, Object usrTag) {
                String src = result.getTransResult().getSrc();
                String dst = result.getTransResult().getDst();
                String log = "sid:" + result.getSid() + "\n" +
                        "src:" + src + "\n" +
                        "dst:" + dst + "\n" +
                        "status:" + result.getStatus() + "\n";
                LogUtil.debug(TAG, "Translation result " + log);
                // An empty intermediate result ends the request with neither a result nor an error
                // notification.
                if (StringUtil.isNullOrEmpty(dst)) {
                    isTranslate = false;
                    return;
                }

                // 3、传入待测语句，开始翻译
                int ret = its2.arun(dst, tag);
                LogUtil.debug(TAG, "its.arun ret2:" + ret);
                if (ret != 0) {
                    isTranslate = false;
                    notifyError(new ErrorMsg(TAG, 0, "run error2:" + ret));
                }
            }

            @Override
            public void onError(ITS.ITSError error, Object usrTag) {
                LogUtil.error(TAG, "error sid:" + error.getSid());
                LogUtil.error(TAG, "error code:" + error.getCode());
                LogUtil.error(TAG, "error tag:" + (String) usrTag);
                isTranslate = false;
                notifyError(new ErrorMsg(TAG, 0, "error code:" + error.getCode()));
            }
        });
        its2.registerCallbacks(new ITSCallbacks() {
            @Override
            public void onResult(ITS.ITSResult result, Object usrTag) {
                String dst = result.getTransResult().getDst();
                String src = result.getTransResult().getSrc();
                String log = "sid:" + result.getSid() + "\n" +
                        "src:" + src + "\n" +
                        "dst:" + dst + "\n" +
                        "status:" + result.getStatus() + "\n";
                LogUtil.debug(TAG, "Translation result " + log);
                // The flag is cleared as soon as the second hop answers, even if its output is
                // empty.
                isTranslate = false;

                if (!StringUtil.isNullOrEmpty(dst)) {
                    dst = dst.replace("习近平", "习");
                }

                // Empty final output is not delivered.
                if (!StringUtil.isNullOrEmpty(dst)) {
                    TranslateData translateData = new TranslateData();
                    translateData.setTag((String) usrTag);
                    translateData.setSrcLang(srcLanguage);
                    translateData.setOutLang(outLanguage);
                    // The original input, not the pivot text, is reported as the source; the
                    // per-call callback runs before the listener.
                    translateData.setSrcText(srcText);
                    translateData.setOutText(dst);
                    if (iDataCallback != null) {
                        iDataCallback.onResult(translateData);
                    }
                    notifyTranslationData(translateData);
                }
            }

            @Override
            public void onError(ITS.ITSError error, Object usrTag) {
                LogUtil.error(TAG, "error sid:" + error.getSid());
                LogUtil.error(TAG, "error code:" + error.getCode());
                LogUtil.error(TAG, "error tag:" + (String) usrTag);
                isTranslate = false;
                notifyError(new ErrorMsg(TAG, 0, "error code:" + error.getCode()));
            }
        });
        // 3、传入待测语句，开始翻译
        int ret = its1.arun(srcText, tag);
        LogUtil.debug(TAG, "its.arun ret1:" + ret);
        if (ret != 0) {
            isTranslate = false;
            notifyError(new ErrorMsg(TAG, 0, "run error1:" + ret));
        }
    }

    private void notifyTranslationData(TranslateData translationData) {
        if (this.translateDataListener != null && translationData != null) {
            this.translateDataListener.onResult(translationData);
        }
    }

    private String generateKey(String srcLanguage, String outLanguage) {
        return srcLanguage + "_" + outLanguage;
    }

    /**
     * Public, so callers get the same cached engine for a pair; a missing pair is created with the
     * ITRANS type.
     */
    public ITS getOrCreateITS(String src, String out) {
        String key = generateKey(src, out);
        ITS its = itsPool.get(key);
        if (its == null) {
            its = new ITS(src, out, TransType.ITRANS);
            itsPool.put(key, its);
            LogUtil.debug(TAG, "Created new ITS for: " + key);
        }
        return its;
    }

    private void notifyError(ErrorMsg errorMsg) {
        if (this.errorListener != null && errorMsg != null) {
            this.errorListener.onResult(errorMsg);
        }
    }
}
