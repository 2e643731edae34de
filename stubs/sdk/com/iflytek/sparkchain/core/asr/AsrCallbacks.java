// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.asr.AsrCallbacks: how ASR reports.
package com.iflytek.sparkchain.core.asr;

public interface AsrCallbacks {
    void onResult(ASR.ASRResult result, Object usrTag);

    void onError(ASR.ASRError error, Object usrTag);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onRecordVolume(double volume, int fftcount);
}
