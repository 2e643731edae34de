// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.its.ITSCallbacks: how ITS reports.
package com.iflytek.sparkchain.core.its;

public interface ITSCallbacks {
    void onResult(ITS.ITSResult result, Object usrTag);

    void onError(ITS.ITSError error, Object usrTag);
}
