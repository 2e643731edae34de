// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.LLMConfig: the model domain and service URL.
package com.iflytek.sparkchain.core;

public class LLMConfig {
    String domain, url;

    public static LLMConfig builder() {
        return new LLMConfig();
    }

    public LLMConfig domain(String domain) {
        this.domain = domain;
        return this;
    }

    public LLMConfig url(String url) {
        this.url = url;
        return this;
    }
}
