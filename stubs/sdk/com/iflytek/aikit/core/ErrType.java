// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.ErrType: the kind of state a CoreListener is told about.
package com.iflytek.aikit.core;

public enum ErrType {
    AUTH, HTTP
}
