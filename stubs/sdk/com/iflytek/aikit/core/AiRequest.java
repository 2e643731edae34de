// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiRequest: parameters, custom data files and audio input.
package com.iflytek.aikit.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiRequest {
    final Map<String, String> params;
    final List<String[]> customTexts;
    final List<AiAudio> payloads;

    private AiRequest(Builder b) {
        params = b.params;
        customTexts = b.customTexts;
        payloads = b.payloads;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, String> params = new HashMap<>();
        private final List<String[]> customTexts = new ArrayList<>();
        private final List<AiAudio> payloads = new ArrayList<>();

        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder param(String key, boolean value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /** A data file (path) for the data set key at index. */
        public Builder customText(String key, String path, int index) {
            customTexts.add(new String[]{key, path, String.valueOf(index)});
            return this;
        }

        public Builder payload(AiAudio audio) {
            payloads.add(audio);
            return this;
        }

        public AiRequest build() {
            return new AiRequest(this);
        }
    }
}
