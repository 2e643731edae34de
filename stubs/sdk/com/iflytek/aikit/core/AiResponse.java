// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiResponse: one keyed output of an ability.
package com.iflytek.aikit.core;

public class AiResponse {
    private final String key;
    private final byte[] value;

    AiResponse(String key, byte[] value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public byte[] getValue() {
        return value;
    }
}
