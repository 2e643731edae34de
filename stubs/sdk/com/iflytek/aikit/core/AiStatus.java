// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiStatus: where an audio frame sits in its stream.
package com.iflytek.aikit.core;

public enum AiStatus {
    BEGIN, CONTINUE, END
}
