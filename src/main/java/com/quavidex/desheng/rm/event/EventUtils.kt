package com.quavidex.desheng.rm.event

import org.greenrobot.eventbus.EventBus

object EventUtils {

    /** Posts a [MessageEvent] on the default EventBus. */
    @JvmStatic
    @JvmOverloads
    fun post(type: Int, obj: Any? = null) {
        EventBus.getDefault().post(MessageEvent(type, obj))
    }
}
