package com.quavidex.desheng.rm.ota

/**
 * Reasons an upgrade cannot start or fails; each constant's comment gives its meaning.
 */
enum class UpgradeError {
    /*升级信息错误*/
    UPGRADE_INFO_ERROR,

    /*网络错误*/
    NETWORK_ERROR,

    /*升级固件下载错误*/
    DOWNLOAD_FILE_ERROR,

    /*升级错误*/
    UPGRADE_ERROR,

    /*取消*/
    CANCEL,

    /*OTA正在运行*/
    OTA_RUNNING,

    /*电量不足*/
    LOW_BATTERY,

    /*单边耳机*/
    SINGLE_EAR,

    /*老版本升级失败*/
    OLD_VERSION_UPGRADE_ERROR,

    /*蓝牙未开启*/
    BLUETOOTH_DISABLE,

    /*设备在播放*/
    IS_PLAYING,

    /*超时*/
    TIMEOUT
}
