/*
 * The three possible answers to Product's LDAC and LHDC queries.
 */
package com.quavidex.desheng.constant

enum class SwitchType {

    /**
     * 按键
     */
    BUTTON,

    /**
     * 页面
     */
    PAGE,

    /**
     * 不支持
     */
    NOT_SUPPORT
}
