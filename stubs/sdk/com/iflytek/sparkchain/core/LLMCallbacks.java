// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.LLMCallbacks: how an LLM answers.
package com.iflytek.sparkchain.core;

public interface LLMCallbacks {
    void onLLMResult(LLMResult result, Object usrContext);

    void onLLMEvent(LLMEvent event, Object usrContext);

    void onLLMError(LLMError error, Object usrContext);
}
