/*
 * Holds the single "code" key name as a shared constant.
 */
package com.selviro.ai.constant;

public class WeChatConstant {

    public static final String CODE = "code";

}
