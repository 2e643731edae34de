// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.SparkChainConfig: the builder of the init settings.
package com.iflytek.sparkchain.core;

import com.iflytek.sparkchain.core.common.ApiType;
import com.iflytek.sparkchain.core.common.StandIn;

public class SparkChainConfig {
    private String appID, apiKey, apiSecret, uid, logPath;
    private ApiType apiType = ApiType.TYPE_CH;
    private int logLevel;

    public static SparkChainConfig builder() {
        return new SparkChainConfig();
    }

    public SparkChainConfig appID(String appID) {
        this.appID = appID;
        return this;
    }

    public SparkChainConfig apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public SparkChainConfig apiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
        return this;
    }

    public SparkChainConfig uid(String uid) {
        this.uid = uid;
        return this;
    }

    public SparkChainConfig apiType(ApiType apiType) {
        this.apiType = apiType;
        return this;
    }

    /**
     * The log path and level are only stored here, while SparkChain writes its SDK log at that
     * path and level.
     */
    public SparkChainConfig logPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    public SparkChainConfig logLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    boolean hasCredentials() {
        return !StandIn.empty(appID) && !StandIn.empty(apiKey) && !StandIn.empty(apiSecret);
    }
}
