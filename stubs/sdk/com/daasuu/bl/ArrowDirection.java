// Stand-in for BubbleLayout's arrow side (com.daasuu.bl.ArrowDirection).
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
