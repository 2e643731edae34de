/*
 * Holds the login state, user token and user info, and caches the token and user info in SpUtil
 * storage under "user_token" and "user_info". init() loads both from storage and then starts an
 * asynchronous refresh of the user info over the network. Only a successful refresh with error
 * code 0 sets the in-memory login flag, which is never persisted. The getters fall back to storage
 * when their field is null.
 */
package com.selviro.ai.manager;

import com.selviro.ai.api.OriginalSoundApi;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.data.response.UserInfoResponse;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录管理类
 */
public class LoginManager {
  private static final String TAG = "LoginManager";

  private boolean isLogin;
  private String userToken;
  private UserInfo userInfo;

  private LoginManager() {
  }

  public static LoginManager getInstance() {
    return SingleTon.instance;
  }

  private static final class SingleTon {
    public static final LoginManager instance = new LoginManager();
  }

  public void init() {
    userToken = getUserTokenFromSp();
    userInfo = getUserInfoFromSp();

    getUserInfoFromNet();
  }

  public boolean isLogin() {
    return isLogin;
  }

  public void setLogin(boolean login) {
    isLogin = login;
  }

  public String getUserToken() {
    if (userToken == null) {
      userToken = getUserTokenFromSp();
    }
    return userToken;
  }

  public void setUserToken(String userToken) {
    // Null is ignored, but an empty string is accepted and stored, which is how logout clears the
    // token.
    if (userToken == null) {
      return;
    }
    this.userToken = userToken;

    //保存sp
    SpUtil.getInstance().putString("user_token", userToken);
  }

  private String getUserTokenFromSp() {
    return SpUtil.getInstance().getString("user_token", "");
  }

  public UserInfo getUserInfo() {
    if (this.userInfo == null) {
      this.userInfo = getUserInfoFromSp();
    }
    return userInfo;
  }

  private UserInfo getUserInfoFromSp() {
    String userInfoStr = SpUtil.getInstance().getString("user_info", "");
    UserInfo userInfo = GsonUtil.fromJson(userInfoStr, UserInfo.class);
    return userInfo;
  }

  public void setUserInfo(UserInfo userInfo) {
    if (userInfo == null) {
      return;
    }
    this.userInfo = userInfo;

    String userInfoStr = GsonUtil.toJson(userInfo);

    //保存sp
    SpUtil.getInstance().putString("user_info", userInfoStr);
  }

  /**
   * Clears the flag and overwrites the stored token with an empty string; the cached user info is
   * kept.
   */
  public void logout() {
    setLogin(false);
    setUserToken("");
  }

  private void getUserInfoFromNet() {
    // Needs a cached user with a non-empty uid; otherwise no request is sent and the login flag
    // keeps its value.
    if (userInfo == null || userToken == null) {
      return;
    }

    String uid = userInfo.getUid();
    if (StringUtil.isNullOrEmpty(uid)) {
      return;
    }

    //联网查询
    Call<UserInfoResponse> call = OriginalSoundApi.create().getUserInfo(uid);
    // Retrofit's enqueue sends the request off the calling thread and returns at once; on Android
    // its callbacks arrive on the main thread.
    call.enqueue(new Callback<UserInfoResponse>() {

      @Override public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
        LogUtil.info(TAG, "getUserInfoFromNet response = " + response);
        if (!response.isSuccessful()) return;
        UserInfoResponse info = response.body();
        if (info == null) {
          LogUtil.error(TAG, "getUserInfoFromNet error");
          return;
        }
        LogUtil.info(TAG, "getUserInfoFromNet info  " + info);

        // Only error code 0 counts as logged in, and other codes leave the flag unchanged, whereas
        // a transport failure in onFailure sets it false.
        if (info.getErrorCode() == 0) {
          setLogin(true);
          setUserInfo(info.getData().getUserInfo());
        }
      }

      @Override public void onFailure(Call<UserInfoResponse> call, Throwable t) {
        LogUtil.error(TAG, "getUserInfoFromNet error");
        setLogin(false);
      }
    });
  }
}
