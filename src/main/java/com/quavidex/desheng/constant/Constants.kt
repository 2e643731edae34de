package com.quavidex.desheng.constant

object Constants {

    /**
     * Tabs of the device list, in tab order.
     */
    enum class DEVICE_LIST_TAB {
        /**
         * Declaration order is the tab position: 0 TWS, 1 OWS, 2 HEADSET.
         */
        TWS,
        OWS,
        HEADSET;

        companion object {
            /** The tab at this position, or null outside the tabs. */
            fun findTabByPosition(position: Int): DEVICE_LIST_TAB? = values().getOrNull(position)
        }
    }
}
