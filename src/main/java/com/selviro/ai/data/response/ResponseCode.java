/*
 * Turns numeric server result codes into localized messages. The constants name the codes,
 * strIdMap ties each error code to a string resource, and getCodeString resolves that resource
 * through the given Context. Several codes share one message: the three verification-code errors
 * all show ai_vcode_error, and both "already registered" codes show ai_user_already_register.
 * SUCCESS has no entry, so it resolves to "Error!".
 */
package com.selviro.ai.data.response;

import android.content.Context;

import com.selviro.ai.R;

import java.util.HashMap;
import java.util.Map;

public class ResponseCode {
    public static final int SUCCESS = 0;

    // 用户不存在
    public static final int USER_ERROR = 2003;
    // 用户已注册
    public static final int USERNAME_HAS_EXISTED = 2002;
    // 验证码错误
    public static final int CODE_ERROR = 2009;
    // 验证码过期
    public static final int CODE_EXPIRED = 2008;
    // 验证码类型错误
    public static final int CODE_TYPE_ERROR = 2004;
    // 密码错误
    public static final int PASSWORD_ERROR = 2025;
    // 手机验证码发送过于频繁
    public static final int VCODE_FREQUENTLY_SENT = 2014;
    // 手机号格式错误
    public static final int USER_ID_FORMAT_ERROR = 2005;
    // 手机号已注册
    public static final int USER_ID_HAS_EXISTED = 2034;
    // 手机号验证码发送失败
    public static final int VCODE_SENT_FAIL = 2006;
    // 旧密码错误
    public static final int OLD_PASSWORD_ERROR = 2038;

    /**
     * Returns the resource text for code, or the literal "Error!" when the code is absent or maps
     * to null. For example, 2025 gives the text of R.string.ai_password_error, while 0 or 9999
     * give "Error!".
     */
    public static String getCodeString(Context context, int code) {
        if (!strIdMap.containsKey(code)) {
            return "Error!";
        }

        Integer resId = strIdMap.get(code);

        // containsKey alone does not rule out a null value, because HashMap accepts null values
        // and this public, non-final map can be changed by callers.
        if (resId == null) {
            return "Error!";
        }

        return context.getString(resId);
    }

    /**
     * Filled by the instance initializer of an anonymous HashMap subclass, which runs once when
     * the class initializes.
     */
    public static Map<Integer, Integer> strIdMap = new HashMap<Integer, Integer>() {
        {
            put(USER_ERROR, R.string.ai_user_not_exist);
            put(PASSWORD_ERROR, R.string.ai_password_error);
            put(CODE_ERROR, R.string.ai_vcode_error);
            put(CODE_EXPIRED, R.string.ai_vcode_error);
            put(CODE_TYPE_ERROR, R.string.ai_vcode_error);
            put(USERNAME_HAS_EXISTED, R.string.ai_user_already_register);
            put(OLD_PASSWORD_ERROR, R.string.ai_old_password_error);
            put(USER_ID_HAS_EXISTED, R.string.ai_user_already_register);
            put(USER_ID_FORMAT_ERROR, R.string.ai_mobile_number_or_email_format_error);
            put(VCODE_FREQUENTLY_SENT, R.string.ai_vcode_wait_tips);
            put(VCODE_SENT_FAIL, R.string.ai_vcode_send_fail);
        }
    };
}
