// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiListener: how an ability (here wake-up) reports.
package com.iflytek.aikit.core;

import java.util.List;

public interface AiListener {
    void onResult(int handleID, List<AiResponse> outputData, Object usrContext);

    void onEvent(int handleID, int event, List<AiResponse> outputData, Object usrContext);

    void onError(int handleID, int err, String msg, Object usrContext);
}
