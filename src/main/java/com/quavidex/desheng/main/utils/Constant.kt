/*
 * Shared compile-time keys and codes: intent extra names, preference keys, activity result codes,
 * language tags, EQ setting keys and login-state values. Because they are const, their values are
 * inlined at each call site, so every user must be rebuilt after a change. Renaming a stored
 * preference key makes data already saved under the old key unreachable.
 */
package com.quavidex.desheng.main.utils

object Constant {
    const val EXTRA_DEVICE = "device"
    const val KEY_SYSTEM_COLOR = "KEY_SYSTEM_COLOR"
    const val KEY_CONNECT_TIP = "KEY_CONNECT_TIP"
    const val KEY_TOKEN = "KEY_TOKEN"
    const val USER_ID = "userId"

    /**
     * The result codes run from 10001 to 10005 and are kept distinct so the receiver of a result
     * can tell which profile field came back.
     */
    const val RESULT_AVATAR = 10001
    const val RESULT_NICKNAME = 10002
    const val RESULT_GENDER = 10003
    const val RESULT_MUSIC_STATUS = 10004
    const val RESULT_SIGNATURE = 10005

    const val KEY_LANGUAGE = "KEY_LANGUAGE"
    /**
     * The default equals LANGUAGE_ZH_CN; these tags use a lowercase language_region form with an
     * underscore.
     */
    const val LANGUAGE_DEFAULT = "zh_cn"
    const val LANGUAGE_ZH_CN = "zh_cn"
    const val LANGUAGE_ES_ES = "es_es"
    const val LANGUAGE_FR_FR = "fr_fr"
    const val LANGUAGE_DE_DE = "de_de"
    const val LANGUAGE_JA_JP = "ja_jp"

    const val INTENT_PHONE = "INTENT_PHONE"
    const val INTENT_CDK = "INTENT_CDK"
    const val INTENT_CODE_ID = "INTENT_CODE_ID"

    /**
     * The key's value differs from its name, so senders and receivers must both use this constant
     * rather than a literal.
     */
    const val INTENT_RESULT_DATA = "INTENT_AVATAR"

    const val EXTRA_BATTERY_INFO = "battery_info"
    const val EXTRA_BT_DEVICE = "btDevice"
    const val EXTRA_OTA_URL = "url"
    const val EXTRA_OTA_VERSION = "otaVersion"
    const val EXTRA_OTA_MD5 = "md5"

    const val EXTRA_WX_INFO = "EXTRA_WX_INFO"
    const val EXTRA_QQ_INFO = "EXTRA_QQ_INFO"

    const val EXTRA_DEV_MODEL="EXTRA_DEV_MODEL"

    const val MSG_TYPE_DEV_DISCONNECT=1
    const val MSG_TYPE_DEV_UNBIND=2

    const val EXTRA_BUGLY_ID = "YOUR_BUGLY_APP_ID"

    const val SP_TEMP_CUSTOM_SELECT_INDEX ="sp_temp_custom_select_index"

    // Intent参数
    const val EXTRA_USER_INFO="EXTRA_USER_INFO"
    const val EXTRA_EQ_HUMAN="human_voice"
    const val EXTRA_EQ_MODE="extra_eq_mode" // 存储 当前选择的模式
    const val EXTRA_EQ_CUSTOM_GAIN="extra_eq_custom_gain" // 存储 自定义的值

    const val EQ_CUSTOM_MAX_COUNT=12

    // 自定义渠道
    const val CDK_NETEASE_CLOUD="CDK_NETEASE_CLOUD"
    const val CDK_QQ="CDK_QQ"

    /**
     * Compile-time false, so any branch that tests it is fixed when the code is built.
     */
    const val NO_NEED_LOGIN = false

    // 登录状态
    const val STATE_LOGINED = 0
    const val STATE_WX_INFO_GET = 1
    const val STATE_QQ_INFO_GET = 2
    const val STATE_NOT_LOGIN = 3
}
