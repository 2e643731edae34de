// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.BaseLibrary: holds Params, the settings of AiHelper.initEntry.
package com.iflytek.aikit.core;

public class BaseLibrary {
    public static class Params {
        final String appId, apiKey, apiSecret, workDir, deviceId;

        private Params(Builder b) {
            appId = b.appId;
            apiKey = b.apiKey;
            apiSecret = b.apiSecret;
            workDir = b.workDir;
            deviceId = b.deviceId;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private String appId, apiKey, apiSecret, workDir, deviceId;

            public Builder appId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder apiKey(String apiKey) {
                this.apiKey = apiKey;
                return this;
            }

            public Builder apiSecret(String apiSecret) {
                this.apiSecret = apiSecret;
                return this;
            }

            public Builder workDir(String workDir) {
                this.workDir = workDir;
                return this;
            }

            public Builder customDeviceId(String deviceId) {
                this.deviceId = deviceId;
                return this;
            }

            /** How often the licence is checked again; the stand-in checks once, in initEntry. */
            public Builder authInterval(int seconds) {
                return this;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
