// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.asr.RegionType: the overseas service region of RTASR.
package com.iflytek.sparkchain.core.asr;

public enum RegionType {
    EU_TYPE
}
