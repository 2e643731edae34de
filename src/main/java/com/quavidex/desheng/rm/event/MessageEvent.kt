package com.quavidex.desheng.rm.event

/**
 * EventBus message of the rm screens: type says what happened, obj carries its data.
 */
class MessageEvent(val type: Int, val obj: Any? = null)
