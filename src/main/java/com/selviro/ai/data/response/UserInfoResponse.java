/*
 * User info reply built on CommonResponse; getData().getUserInfo() gives the UserInfo.
 */
package com.selviro.ai.data.response;

/**
 * 用户信息返回
 */
public class UserInfoResponse extends CommonResponse<UserInfoResponse.UserInfoData> {

    public static class UserInfoData {
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }
}
