// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.SparkChain: init checks the context and
// credentials it is given and keeps the result code that every ability checks before it runs.
package com.iflytek.sparkchain.core;

import android.content.Context;

import com.iflytek.sparkchain.core.common.StandIn;

public class SparkChain {
    private static final SparkChain INSTANCE = new SparkChain();
    private int initCode = StandIn.ERR_NOT_INIT;

    public static SparkChain getInst() {
        return INSTANCE;
    }

    public synchronized int init(Context context, SparkChainConfig config) {
        initCode = context == null || config == null || !config.hasCredentials() ? StandIn.ERR_PARAM : 0;
        return initCode;
    }

    public synchronized int unInit() {
        initCode = StandIn.ERR_NOT_INIT;
        return 0;
    }

    public synchronized int getInitCode() {
        return initCode;
    }
}
