// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.common.ApiType: the service region given to SparkChainConfig.
package com.iflytek.sparkchain.core.common;

public enum ApiType {
    TYPE_CH, TYPE_SG
}
