// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.its.TransType: which translation engine ITS uses.
package com.iflytek.sparkchain.core.its;

public enum TransType {
    ITRANS, GOOGLE_TRANS
}
