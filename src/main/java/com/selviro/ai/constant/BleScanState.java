/*
 * Enum with a single constant, BLE_SCAN_START, that marks the start of a scan.
 */
package com.selviro.ai.constant;

public enum BleScanState {
    BLE_SCAN_START
}
