package com.quavidex.desheng.main.data;

/**
 * Which earbud a find command is for.
 */
public enum DeviceSide {
    LEFT,
    RIGHT,
    /**
     * Both earbuds at once.
     */
    ALL
}
