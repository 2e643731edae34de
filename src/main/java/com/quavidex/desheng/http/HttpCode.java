/*
 * Integer status codes used to interpret server responses.
 */
package com.quavidex.desheng.http;

public class HttpCode {

  /** 登录token失效 */
    public static final int ERROR_UNAUTHORIZED = 1000;
    /**
     * Numerically the standard HTTP 401 Unauthorized status.
     */
    public static final int ERROR_UNAUTHORIZED_1 = 401;
  /** 未知错误 */
  public static final int ERROR_UNKNOWN = 9000;
  /** 成功 */
  public static final int SUCCESS = 200;
}
