package com.quavidex.desheng.main.constant;

/**
 * Ring state of a device being looked for; value is the byte the state is carried in.
 */
public enum DeviceFindState {
    /**
     * Only RINGING is matched by value; DeviceFindInfo reads any other byte as NORMAL.
     */
    NORMAL(0),
    RINGING(1);

    private final int value;

    DeviceFindState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
