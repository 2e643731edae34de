package com.selviro.ai.constant;

/**
 * 语言选择的一侧:源语言 / 目标语言
 */
public enum LanguageSide {
    /**
     * There are two sides only, with no value for neither.
     */
    SRC,
    OUT
}
