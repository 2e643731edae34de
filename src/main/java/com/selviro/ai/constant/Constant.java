/*
 * Shared int and String constants for the play route, server region, license type and recording
 * subdirectory.
 */
package com.selviro.ai.constant;

public class Constant {

    // 播放方式:耳机 / 扬声器
    public static final int PLAY_TYPE_BT = 0;
    /**
     * These are plain ints, not an enum, so any int compiles where a play type is expected, yet
     * only 0 and 1 are defined.
     */
    public static final int PLAY_TYPE_SPEAKER = 1;

    // 服务器类型,数值即设置页选择列表的位置(自动、中国、其他),EU 不在列表中
    public static final int SERVER_TYPE_AUTO = 0;
    public static final int SERVER_TYPE_CHINA = 1;
    public static final int SERVER_TYPE_SG = 2;
    public static final int SERVER_TYPE_EU = 3;

    // 授权类型(授权服务器返回的 licenseType)
    public static final int LICENSE_TYPE_CHINA = 0;
    public static final int LICENSE_TYPE_OVERSEA = 1;
    public static final int LICENSE_TYPE_ALL = 2;

    // 录音文件目录(files 目录下)
    public static final String RECORD_AUDIO_PATH = "/record/";
}
