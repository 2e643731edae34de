package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean

/**
 * The user's devices kept on the server (device/list).
 */
class DeviceListHttpBean : BaseHttpBean() {
    /**
     * Null when the reply carries no list; every field of a Device may be null too.
     */
    var data: List<Device>? = null

    class Device {
        var id: Int? = null
        var userId: Long? = null
        /** Bluetooth MAC, with or without colons. */
        var deviceId: String? = null
        var deviceName: String? = null
        /** Product id as text. */
        var deviceType: String? = null
    }
}
