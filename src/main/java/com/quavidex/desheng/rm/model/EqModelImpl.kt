package com.quavidex.desheng.rm.model

/**
 * Device connection and state for the EQ screens.
 */
class EqModelImpl : DeviceModelImpl()
