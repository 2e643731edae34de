/*
 * Holds the ampersand and equals separators as shared string constants.
 */
package com.selviro.ai.constant;

public class SymbolConst {
    // 与 &
    public static final String AND = "&";
    // 等于
    public static final String EQUAL = "=";
}
