/*
 * Each getter returns a fixed string literal compiled into the class and performs no lookup or
 * configuration read. Every call returns the same value, so changing one means editing this class
 * and rebuilding.
 */
package com.selviro.ai.constant;

/**
 * 讯飞等服务的凭证。仓库里只放占位符,真实值由发布方自行填入。
 */
public class Key {

    public static String getIflyAppId() {
        return "YOUR_IFLY_APP_ID";
    }

    public static String getIflyApiKey() {
        return "YOUR_IFLY_API_KEY";
    }

    public static String getIflyApiSecret() {
        return "YOUR_IFLY_API_SECRET";
    }

    public static String getIflyRtasrKey() {
        return "YOUR_IFLY_RTASR_KEY";
    }

    public static String getIflyRaasrKey() {
        return "YOUR_IFLY_RAASR_KEY";
    }

    public static String getIflyAiSolAppId() {
        return "YOUR_IFLY_AI_SOL_APP_ID";
    }

    public static String getIflyAiSolAccessKey() {
        return "YOUR_IFLY_AI_SOL_ACCESS_KEY";
    }

    public static String getIflyAiSolAccessSecret() {
        return "YOUR_IFLY_AI_SOL_ACCESS_SECRET";
    }
}
