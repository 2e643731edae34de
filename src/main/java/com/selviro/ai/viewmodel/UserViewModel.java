/*
 * Wraps a Retrofit account service for verification codes, registration, the three login paths,
 * logout, password reset, profile fetches and edits, picture upload, account deletion and
 * feedback. Each method prepares its input, for example stripping "+" from area codes or hashing
 * passwords with SecretUtil's HMAC-SHA1 under one fixed key, then enqueues an asynchronous call.
 * The wrapping callback writes the outcome into the LoginManager singleton (login flag, token,
 * cached UserInfo) and reports to the caller. Callers get either the raw Retrofit Callback or an
 * IDataCallBack that reduces the outcome to onSuccess or onFail. Most profile methods read and
 * mutate LoginManager's cached UserInfo, so a stored UserInfo must already exist.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selviro.ai.api.OriginalSoundApi;
import com.selviro.ai.api.OriginalSoundService;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.LoginResponse;
import com.selviro.ai.data.response.UploadFileResponse;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.data.response.UserInfoResponse;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SecretUtil;
import com.selviro.ai.util.StringUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-user state of its own. Every session change goes through
 * LoginManager.getInstance(), so all screens see the same login flag and cached profile whichever
 * instance of this class made the call.
 */
public class UserViewModel extends ViewModel {

    private static final String TAG = "UserViewModel";

    /**
     * Created once per instance and shared by every method below. Each call builds a fresh Call
     * from it, so concurrent requests from different methods do not interfere.
     */
    private final OriginalSoundService originalSoundService = OriginalSoundApi.create();

    // 获取验证码
    public void sendVerifyCode(String areaCode, String userName, String vcodeType, String lang, Callback<CommonResponse<JsonObject>> callback) {
        // String.replace removes every "+", so "+86" becomes "86". A null areaCode throws
        // NullPointerException here, before any request is made.
        areaCode = areaCode.replace("+", "");
        // The caller's callback is handed straight to Retrofit, so it sees the raw Response,
        // including non-2xx statuses and non-zero error codes. No session state is touched.
        originalSoundService.sendVerifyCode(areaCode, userName, vcodeType, lang).enqueue(callback);
    }

    // 注册
    public void registerUser(String areaCode, String userName, String vcode, String password, Callback<CommonResponse<JsonObject>> callback) {
        // Only the digest leaves the device. login, resetPassword and editPassword hash with the
        // same key, so the digest stored at registration matches the one sent later.
        password = SecretUtil.genHmacSha1(password, "YOUR_HMAC_KEY");
        areaCode = areaCode.replace("+", "");
        // The wrapper only logs and forwards. Registration never marks the user as logged in or
        // stores a token, so a login call must follow.
        originalSoundService.registerUser(areaCode, userName, vcode, password).enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                LogUtil.info(TAG, "registerUser response = " + response);
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * Hashes the password like registerUser, then signs in. The session is stored only on a fully
     * successful reply.
     */
    public void login(String loginType, String areaCode, String userName, String password, Callback<LoginResponse> callback) {
        areaCode = areaCode.replace("+", "");
        password = SecretUtil.genHmacSha1(password, "YOUR_HMAC_KEY");
        originalSoundService.login(loginType, areaCode, userName, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LogUtil.info(TAG, "login = " + response);
                // The session is written only when three checks all hold: HTTP 2xx, a parsed body,
                // and errorCode 0. For example, HTTP 200 with errorCode 1 leaves LoginManager
                // unchanged, though the caller still receives the response.
                if (response.isSuccessful()) {
                    LoginResponse data = response.body();
                    LogUtil.info(TAG, "login data = " + data);
                    if (data!=null && data.getErrorCode() == 0) {
                        LoginManager.getInstance().setLogin(true);
                        // data.getData() is dereferenced without a check, so a success reply must
                        // carry a data object with a token and user info.
                        LoginManager.getInstance().setUserToken(data.getData().getToken());
                        LoginManager.getInstance().setUserInfo(data.getData().getUserInfo());
                    }
                }
                // The caller is told after the session is stored. Code in the caller's onResponse
                // therefore already sees the new login state, token and UserInfo in LoginManager.
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * Same flow and session handling as login, but the password argument is sent exactly as given,
     * without HMAC hashing.
     */
    public void loginByVcode(String loginType, String areaCode, String userName, String password, Callback<LoginResponse> callback) {
        areaCode = areaCode.replace("+", "");
        originalSoundService.loginByVcode(loginType, areaCode, userName, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LogUtil.info(TAG, "login = " + response);
                if (response.isSuccessful()) {
                    LoginResponse data = response.body();
                    LogUtil.info(TAG, "login data = " + data);
                    if (data!=null && data.getErrorCode() == 0) {
                        LoginManager.getInstance().setLogin(true);
                        LoginManager.getInstance().setUserToken(data.getData().getToken());
                        LoginManager.getInstance().setUserInfo(data.getData().getUserInfo());
                    }
                }
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * The request is fire-and-forget. Its reply is only logged, and a transport failure is
     * silently ignored.
     */
    public void logout() {
        originalSoundService.logout().enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                LogUtil.info(TAG, "logout = " + response);
                if (response.isSuccessful()) {
                    LogUtil.info(TAG, "logout = " + response.body());
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {

            }
        });
        // Runs right after enqueue, without waiting for the server. The local session is cleared
        // even if the logout request later fails.
        LoginManager.getInstance().logout();
    }

    public void resetPassword(String areaCode, String userName, String vcode, String password, String surePassword, Callback<CommonResponse<JsonObject>> callback) {
        // With no callback, nothing is sent at all, so a reset always needs someone to receive the
        // result.
        if (callback == null) return;
        areaCode = areaCode.replace("+", "");
        password = SecretUtil.genHmacSha1(password, "YOUR_HMAC_KEY");
        originalSoundService.resetPassword(areaCode, userName, vcode, password, password).enqueue(callback);
    }

    /**
     * The UID comes from the cached UserInfo, so this needs a prior login or fetch that stored
     * one. Four outcomes lead to onFail and setLogin(false): a non-2xx status, a null body, a
     * non-zero errorCode, or a transport failure. Only errorCode 0 marks the user logged in and
     * replaces the cached profile.
     */
    public void getUserInfo(IDataCallBack<UserInfo> callBack) {
        if (callBack == null) return;
        String UID = LoginManager.getInstance().getUserInfo().getUid();
        LogUtil.info(TAG, "getUserInfo UID = " + UID);
        originalSoundService.getUserInfo(UID).enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                LogUtil.info(TAG, "getUserInfo " + response);
                if (response.isSuccessful()) {
                    UserInfoResponse data = response.body();
                    // A successful status with an unparseable or empty body counts as a failed
                    // session check, not as a transient error.
                    if (data==null) {
                        callBack.onFail();
                        LoginManager.getInstance().setLogin(false);
                        return;
                    }
                    if (data.getErrorCode()!=0) {
                        callBack.onFail();
                        LogUtil.info(TAG, "getUserInfo " + data.getMessage());
                        LoginManager.getInstance().setLogin(false);
                    } else {
                        // onSuccess runs before LoginManager is updated. Code in the callback that
                        // reads LoginManager still sees the previous UserInfo, while the argument
                        // holds the fresh one.
                        callBack.onSuccess(data.getData().getUserInfo());
                        LoginManager.getInstance().setLogin(true);
                        LoginManager.getInstance().setUserInfo(data.getData().getUserInfo());
                    }
                } else {
                    callBack.onFail();
                    LoginManager.getInstance().setLogin(false);
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                LogUtil.info(TAG, "getUserInfo onFailure" + t);
                // A network failure also clears the login flag. Being offline during this check
                // therefore shows as logged out until a later check succeeds.
                LoginManager.getInstance().setLogin(false);
                callBack.onFail();
            }
        });
    }

    // 第三方登录
    public void thirdLogin(String openId, String fromType, String nickName, String iconUrl, Callback<LoginResponse> callback) {
        // No area-code stripping or hashing here; the identity fields are sent unchanged. Session
        // storage follows the same errorCode 0 rule as login.
        originalSoundService.thirdLogin(openId, fromType, nickName, iconUrl).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LogUtil.info(TAG, "thirdLogin = " + response);
                if (response.isSuccessful()) {
                    LoginResponse data = response.body();
                    LogUtil.info(TAG, "thirdLogin data = " + data);
                    if (data!=null && data.getErrorCode() == 0) {
                        LoginManager.getInstance().setLogin(true);
                        LoginManager.getInstance().setUserToken(data.getData().getToken());
                        LoginManager.getInstance().setUserInfo(data.getData().getUserInfo());
                    }
                }
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    public void uploadPic(String path, IDataCallBack<String> callback) {
        // An empty or null path fails synchronously, without a request. Note that callback is not
        // null-checked, unlike editNickname.
        if (StringUtil.isNullOrEmpty(path)) {
            callback.onFail();
            return;
        }
        File file = new File(path);
        // The file's existence is not checked here. OkHttp reads it only when the request body is
        // written, so a missing file surfaces later through onFailure. The part is sent under form
        // field "image" with the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        originalSoundService.uploadPic(body).enqueue(new Callback<UploadFileResponse>() {
            @Override
            public void onResponse(Call<UploadFileResponse> call, Response<UploadFileResponse> response) {
                LogUtil.info(TAG, "uploadPic " + response);
                // isSuccessful() is not checked. For a non-2xx reply Retrofit leaves body() null,
                // so those cases also end in onFail.
                UploadFileResponse uploadFileResponse = response.body();
                if (uploadFileResponse == null) {
                    callback.onFail();
                    return;
                }
                LogUtil.info(TAG, "uploadPic response " + uploadFileResponse);
                // Success needs errorCode 0 and a data object. The caller receives only the path
                // string the server returned for the stored picture.
                if (uploadFileResponse.getErrorCode() == 0) {
                    UploadFileResponse.UploadFileData data = uploadFileResponse.getData();
                    if (data != null) callback.onSuccess(data.getPath());
                    else callback.onFail();
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onFailure(Call<UploadFileResponse> call, Throwable t) {
                LogUtil.info(TAG, "editAvatar " + t);
                callback.onFail();
            }
        });
    }

    /**
     * Sends the given URL as the new avatar. Only after errorCode 0 is the cached UserInfo
     * updated, so the local profile never runs ahead of the server.
     */
    public void editAvatar(String photoUrl, IDataCallBack<Boolean> callBack) {
        originalSoundService.editAvatar(photoUrl).enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                LogUtil.info(TAG, "editAvatar " + response);
                CommonResponse<JsonObject> commonResponse = response.body();
                if (commonResponse == null) {
                    callBack.onFail();
                    return;
                }
                LogUtil.info(TAG, "editAvatar response " + response);
                if (commonResponse.getErrorCode() == 0) {
                    // Assumes LoginManager holds a UserInfo; without one this throws inside the
                    // callback.
                    LoginManager.getInstance().getUserInfo().setIconUrl(photoUrl);
                    callBack.onSuccess(true);
                } else {
                    callBack.onFail();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                callBack.onFail();
            }
        });
    }

    /**
     * A confirmed deletion (errorCode 0) ends the local session before onSuccess, as logout does.
     * Any failure leaves the session intact.
     */
    public void deleteUser(IDataCallBack<Boolean> callBack) {
        originalSoundService.deleteUser().enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                LogUtil.info(TAG, "deleteUser " + response);
                CommonResponse<JsonObject> commonResponse = response.body();
                if (commonResponse == null) {
                    callBack.onFail();
                    return;
                }
                LogUtil.info(TAG, "deleteUser response " + commonResponse);
                if (commonResponse.getErrorCode() == 0) {
                    LoginManager.getInstance().logout();
                    callBack.onSuccess(true);
                } else {
                    callBack.onFail();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                LogUtil.info(TAG, "deleteUser " + t);
                callBack.onFail();
            }
        });
    }

    public void editPassword(String oldPassword, String password, IDataCallBack<CommonResponse<JsonObject>> callBack) {
        // Both values are hashed with the same key used at registration and login, so the old
        // digest can match the stored one.
        oldPassword = SecretUtil.genHmacSha1(oldPassword, "YOUR_HMAC_KEY");
        password = SecretUtil.genHmacSha1(password, "YOUR_HMAC_KEY");
        originalSoundService.editPassword(oldPassword, password).enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                LogUtil.info(TAG, "editPassword " + response);
                CommonResponse<JsonObject> commonResponse = response.body();
                if (commonResponse == null) {
                    callBack.onFail();
                    return;
                }
                // onSuccess fires for any parsed body, including non-zero error codes. The caller
                // must inspect getErrorCode() itself; onFail means only a missing body or a
                // transport failure.
                callBack.onSuccess(commonResponse);
                if (commonResponse.getErrorCode() == 0) {
                    LogUtil.info(TAG, "editPassword SUCCESS " + commonResponse.getMessage());
                } else {
                    LogUtil.error(TAG, "editPassword error " + commonResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                LogUtil.info(TAG, "editPassword " + t);
                callBack.onFail();
            }
        });
    }

    /**
     * Strips "+" from the area code and follows editPassword's pattern: any parsed body reaches
     * onSuccess, and the caller reads errorCode.
     */
    public void editPhone(String phoneAreaCode, String phone, String vcode, IDataCallBack<CommonResponse<JsonObject>> callBack) {
        phoneAreaCode = phoneAreaCode.replace("+", "");
        originalSoundService.editPhone(phoneAreaCode, phone, vcode).enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                LogUtil.info(TAG, "editPhone " + response);
                CommonResponse<JsonObject> commonResponse = response.body();
                if (commonResponse == null) {
                    callBack.onFail();
                    return;
                }
                callBack.onSuccess(commonResponse);
                if (commonResponse.getErrorCode() == 0) {
                    LogUtil.info(TAG, "editPhone SUCCESS " + commonResponse.getMessage());
                    // The cached userName becomes the bare number, without its area code. For
                    // example, "+44" and "7700" store "7700".
                    LoginManager.getInstance().getUserInfo().setUserName(phone);
                } else {
                    LogUtil.error(TAG, "editPhone error " + commonResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                LogUtil.info(TAG, "editPhone " + t);
                callBack.onFail();
            }
        });
    }

    /**
     * Takes an area code as well as the email and strips its "+", then caches the new email only
     * on errorCode 0.
     */
    public void editEmail(String phoneAreaCode, String email, String vcode, IDataCallBack<CommonResponse<JsonObject>> callBack) {
        phoneAreaCode = phoneAreaCode.replace("+", "");
        originalSoundService.editEmail(phoneAreaCode, email, vcode).enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                LogUtil.info(TAG, "editEmail " + response);
                CommonResponse<JsonObject> commonResponse = response.body();
                if (commonResponse == null) {
                    callBack.onFail();
                    return;
                }
                callBack.onSuccess(commonResponse);
                if (commonResponse.getErrorCode() == 0) {
                    LogUtil.info(TAG, "editEmail SUCCESS " + commonResponse.getMessage());
                    LoginManager.getInstance().getUserInfo().setEmail(email);
                } else {
                    LogUtil.error(TAG, "editEmail error " + commonResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                LogUtil.info(TAG, "editEmail " + t);
                callBack.onFail();
            }
        });
    }

    public void editNickname(String nickname, IDataCallBack<Boolean> callBack) {
        // Returns silently with no callback. The checks below reject input locally, without a
        // network round trip.
        if (callBack == null) return;
        // length() counts UTF-16 units. A 20-character Chinese nickname passes, a 21-character one
        // fails, and an emoji uses two units of the 20.
        if (StringUtil.isNullOrEmpty(nickname) || nickname.length() > 20) {
            callBack.onFail();
            return;
        }
        originalSoundService.editNickname(nickname).enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                LogUtil.info(TAG, "editNickname " + response);
                CommonResponse<JsonObject> commonResponse = response.body();
                if (commonResponse == null) {
                    callBack.onFail();
                    return;
                }
                if (commonResponse.getErrorCode() == 0) {
                    LogUtil.info(TAG, "editNickname SUCCESS " + commonResponse.getMessage());
                    // The cached nickname changes only after the server accepts it, so a rejected
                    // edit leaves the local profile as it was.
                    LoginManager.getInstance().getUserInfo().setNickName(nickname);
                    callBack.onSuccess(true);
                } else {
                    LogUtil.error(TAG, "editNickname error " + commonResponse.getMessage());
                    callBack.onFail();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                LogUtil.info(TAG, "editNickname " + t);
                callBack.onFail();
            }
        });
    }

    // 用户反馈
    public void submitFeedback(String picPathList, String typeName, String mac, String contents, String contact, IDataCallBack<Boolean> callback) {
        // picPathList is one string passed through unchanged, so any joining of several uploaded
        // paths is done by the caller. No session state changes.
        originalSoundService.submitFeedback(picPathList, typeName, mac, contents, contact).enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                // This method alone checks isSuccessful() before reading the body. Non-2xx replies
                // go straight to onFail, with nothing logged.
                if (response.isSuccessful()) {
                    CommonResponse<JsonObject> commonResponse = response.body();
                    if (commonResponse == null) {
                        callback.onFail();
                        return;
                    }
                    if (commonResponse.getErrorCode() == 0) {
                        callback.onSuccess(true);
                    } else {
                        LogUtil.error(TAG, "submitFeedback error " + commonResponse.getMessage());
                        callback.onFail();
                    }
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                callback.onFail();
            }
        });
    }

    /**
     * The gender string is sent as given and cached with setSex only on errorCode 0. Every other
     * outcome is reported as onFail.
     */
    public void editUserGender(String gender, IDataCallBack<Boolean> callBack) {
        originalSoundService.editUserGender(gender).enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                LogUtil.info(TAG, "editUserGender " + response);
                CommonResponse<JsonObject> commonResponse = response.body();
                if (commonResponse == null) {
                    callBack.onFail();
                    return;
                }
                if (commonResponse.getErrorCode() == 0) {
                    LogUtil.info(TAG, "editUserGender SUCCESS " + commonResponse.getMessage());
                    LoginManager.getInstance().getUserInfo().setSex(gender);
                    callBack.onSuccess(true);
                } else {
                    LogUtil.error(TAG, "editUserGender error " + commonResponse.getMessage());
                    callBack.onFail();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                LogUtil.info(TAG, "editNickname " + t);
                callBack.onFail();
            }
        });
    }

    /**
     * Same pattern as editUserGender: the location string is passed through and cached only after
     * the server confirms with errorCode 0.
     */
    public void editUserLocation(String location, IDataCallBack<Boolean> callBack) {
        originalSoundService.editUserLocation(location).enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                LogUtil.info(TAG, "editUserLocation " + response);
                CommonResponse<JsonObject> commonResponse = response.body();
                if (commonResponse == null) {
                    callBack.onFail();
                    return;
                }
                if (commonResponse.getErrorCode() == 0) {
                    LogUtil.info(TAG, "editUserLocation SUCCESS " + commonResponse.getMessage());
                    LoginManager.getInstance().getUserInfo().setLocation(location);
                    callBack.onSuccess(true);
                } else {
                    LogUtil.error(TAG, "editUserLocation error " + commonResponse.getMessage());
                    callBack.onFail();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                LogUtil.info(TAG, "editNickname " + t);
                callBack.onFail();
            }
        });
    }

    /**
     * Same pattern again: birth is sent as given, with no local format check, and cached only on
     * errorCode 0.
     */
    public void editUserBirth(String birth, IDataCallBack<Boolean> callBack) {
        originalSoundService.editUserBirth(birth).enqueue(new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                LogUtil.info(TAG, "editUserBirth " + response);
                CommonResponse<JsonObject> commonResponse = response.body();
                if (commonResponse == null) {
                    callBack.onFail();
                    return;
                }
                if (commonResponse.getErrorCode() == 0) {
                    LogUtil.info(TAG, "editUserBirth SUCCESS " + commonResponse.getMessage());
                    LoginManager.getInstance().getUserInfo().setBirth(birth);
                    callBack.onSuccess(true);
                } else {
                    LogUtil.error(TAG, "editUserBirth error " + commonResponse.getMessage());
                    callBack.onFail();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                LogUtil.info(TAG, "editUserBirth " + t);
                callBack.onFail();
            }
        });
    }

    /**
     * A two-outcome result used by most methods here. onFail carries no reason, so callers cannot
     * tell a network error from a server rejection. For the CommonResponse-typed uses, onSuccess
     * may still carry a non-zero error code.
     */
    public interface IDataCallBack<T> {
        void onSuccess(T data);
        void onFail();
    }

}
