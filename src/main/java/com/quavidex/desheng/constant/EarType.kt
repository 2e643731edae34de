package com.quavidex.desheng.constant

/**
 * Form of a product, also the tab of the device list: true wireless, open wear, or headset.
 */
enum class EarType {
    /**
     * Same order as the device list tabs in Constants.DEVICE_LIST_TAB.
     */
    TWS,
    OWS,
    HEADSET
}
