/*
 * Decodes the ring state of both earbuds from a reply payload, one byte per side. The fields have
 * no getters, so toString is the only way the decoded state shows outside.
 */
package com.quavidex.desheng.main.data;

import com.quavidex.desheng.main.constant.DeviceFindState;

/**
 * Ring state of both earbuds: byte 0 the left one, byte 1 the right one (DeviceFindState values).
 */
public class DeviceFindInfo {

    private final DeviceFindState leftState;
    private final DeviceFindState rightState;

    public DeviceFindInfo(byte[] data) {
        // A null or short array counts each missing byte as 0, NORMAL. For example, {1} gives left
        // RINGING and right NORMAL.
        leftState = toState(data != null && data.length > 0 ? data[0] : 0);
        rightState = toState(data != null && data.length > 1 ? data[1] : 0);
    }

    private static DeviceFindState toState(byte b) {
        // Only a byte equal to 1 means RINGING; any other value, such as 2 or -1, maps to NORMAL.
        return b == DeviceFindState.RINGING.getValue() ? DeviceFindState.RINGING : DeviceFindState.NORMAL;
    }

    @Override
    public String toString() {
        return "DeviceFindInfo{left=" + leftState + ", right=" + rightState + "}";
    }
}
