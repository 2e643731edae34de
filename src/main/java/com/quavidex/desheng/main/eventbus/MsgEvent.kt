/*
 * Bundles an optional device, an optional numeric type code and an untyped payload into one event
 * object. The companion constants are the type codes a receiver compares msgType against.
 * @JvmOverloads lets Java callers pass none, some or all three arguments, with null for any left
 * out.
 */
package com.quavidex.desheng.main.eventbus

import com.quavidex.desheng.db.DeviceEntity

/**
 * 定义消息事件
 */
class MsgEvent @JvmOverloads constructor(var deviceEntity: DeviceEntity? = null, var msgType: Int? = null, var data: Any? = null) {
    companion object {
        //有设备添加编号
        val DEV_ADD = 0
        //有设备移除编号
        val DEV_REMOVE = 1
        //访客设备添加
        val DEV_ADD_VISITOR = 2
        //访客设备移除
        val DEV_REMOVE_VISITOR = 3
        //均衡器模式
        const val EQ_MODE = 4
        //降噪模式
        const val TYPE_NOISE_STYLE = 5
        //防风噪
        const val TYPE_ANTI_WIND_NOISE = 6
        //播放器暂停播放
        const val TYPE_STOP_PLAYER = 7
        //修改设备名称
        val DEV_MODIFY_NAME = 100
        //更新用户信息
        val USER_INFO_UPDATE = 1000
    }
}
