/*
 * Lists three destinations a caller can choose between; their ordinals are 0 to 2.
 */
package com.quavidex.desheng.main.data;

public enum GotoType {
    TYPE_FIND,
    TYPE_SCAN,
    TYPE_ADD_DEVICE
}
