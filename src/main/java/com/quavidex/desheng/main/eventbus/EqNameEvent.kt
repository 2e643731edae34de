package com.quavidex.desheng.main.eventbus

/**
 * 更新均衡器名称
 **/
class EqNameEvent(var eqName: String?,var deviceName: DeviceName)
