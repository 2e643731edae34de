package com.quavidex.desheng.constant

/**
 * Chip family of a product; picks the OTA model: JieLi RCSP, AB (BT) or AB-Mate (BT_MATE).
 */
enum class ChipType {
    JL,
    /**
     * BT and BT_MATE are both AB chips, but each takes its own OTA model.
     */
    BT,
    BT_MATE
}
