/*
 * Login reply built on CommonResponse: getData() returns a LoginData that holds the session token
 * and the user's UserInfo, so callers chain getData().getToken() or getData().getUserInfo().
 */
package com.selviro.ai.data.response;

/**
 * 登录返回:data 含 token 与用户信息
 */
public class LoginResponse extends CommonResponse<LoginResponse.LoginData> {

    public static class LoginData {
        private String token;
        private UserInfo userInfo;

        public String getToken() {
            return token;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }
}
