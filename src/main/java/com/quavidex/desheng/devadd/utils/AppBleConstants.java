/*
 * Integer codes for a device scan's states, chained so each is one above the previous: idle 0,
 * scanning 1, fail 2, success 3, finished 4.
 */
package com.quavidex.desheng.devadd.utils;

public class AppBleConstants {

    /**
     * 扫描状态
     */
    public static final int SCAN_STATE_IDLE = 0;//空闲
    public static final int SCAN_STATE_SCANNING = SCAN_STATE_IDLE + 1;//扫描中
    public static final int SCAN_STATE_FAIL = SCAN_STATE_SCANNING + 1;//扫描失败
    public static final int SCAN_STATE_SUCCESS = SCAN_STATE_FAIL + 1;//找到设备
    public static final int SCAN_STATE_FINISHED = SCAN_STATE_SUCCESS + 1;//扫描结束
}
