// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.tts.TTSCallbacks: how a TTS reports.
package com.iflytek.sparkchain.core.tts;

public interface TTSCallbacks {
    void onResult(TTS.TTSResult result, Object usrTag);

    void onError(TTS.TTSError error, Object usrTag);
}
