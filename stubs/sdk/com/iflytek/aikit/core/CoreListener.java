// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.CoreListener: receives the authorisation result of initEntry.
package com.iflytek.aikit.core;

public interface CoreListener {
    void onAuthStateChange(ErrType type, int code);
}
