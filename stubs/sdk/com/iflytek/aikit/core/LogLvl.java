// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.LogLvl: the log level given to setLogInfo.
package com.iflytek.aikit.core;

public enum LogLvl {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
