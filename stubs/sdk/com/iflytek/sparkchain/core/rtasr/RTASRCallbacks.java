// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.rtasr.RTASRCallbacks: how RTASR reports.
package com.iflytek.sparkchain.core.rtasr;

public interface RTASRCallbacks {
    void onResult(RTASR.RtAsrResult result, Object usrTag);

    void onError(RTASR.RtAsrError error, Object usrTag);

    void onBeginOfSpeech();

    void onEndOfSpeech();
}
