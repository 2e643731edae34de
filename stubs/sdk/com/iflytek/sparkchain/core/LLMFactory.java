// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.LLMFactory: makes the text and image LLMs.
package com.iflytek.sparkchain.core;

public class LLMFactory {
    /**
     * The config is ignored in this stub; the real factory uses its domain and url.
     */
    public static LLM textGeneration(LLMConfig config, Memory memory) {
        return new LLM(memory == null ? 0 : memory.window, 0, 0);
    }

    public static LLM imageGeneration(int width, int height) {
        return new LLM(0, width, height);
    }
}
