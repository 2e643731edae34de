// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiHandle: a started session, or the code why start failed.
package com.iflytek.aikit.core;

public class AiHandle {
    final int id;
    private final int code;

    AiHandle(int id, int code) {
        this.id = id;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
