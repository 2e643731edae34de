/*
 * Runs a WeChat OAuth login and reports the outcome to registered listeners. initWeChat registers
 * the app with the SDK and stores the app id and secret, and weChatLogin only sends an
 * authorization request once that has succeeded. The SDK's authorization response is passed to
 * handleWeChatResp. On success, the code is exchanged over HTTP for an access token and openid,
 * and these then fetch the user profile. Both HTTP steps are enqueued on OkHttp, so their results
 * reach the callbacks on OkHttp's worker threads. Cancel, deny and send-failure results are
 * reported on the thread that called handleWeChatResp.
 */
package com.selviro.ai.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginManager
{
    private final static String TAG = "ThirdLoginManager";
    /**
     * Listeners that receive every success and failure. Because this is a set, registering the
     * same callback instance twice still notifies it once.
     */
    private Set<ThirdLoginCallback> callbacks = new HashSet<>();

    /**
     * Kept from initWeChat so that getWechatToken can put the app id and secret into the token
     * request URL.
     */
    private String wechatAppId;
    private String wechatAppSecret;
    private IWXAPI iwxapi;
    /**
     * 判断微信api是否已经注册成功
     */
    private boolean isWeChatInit;
    /**
     * The instance lives in the nested holder class, so it is created when the holder is first
     * used, and JVM class initialization makes exactly one.
     */
    public static ThirdLoginManager getInstance()
    {
        return SingleTon.instance;
    }

    private ThirdLoginManager()
    {
    }

    private static final class SingleTon
    {
        public static final ThirdLoginManager instance = new ThirdLoginManager();
    }

    /**
     * Returns without changing any state when context is null or the app id is empty. A later
     * successful call replaces the API object and the stored credentials. Synchronized so that
     * concurrent calls do not interleave these field writes.
     */
    public synchronized void initWeChat(Context context, String wechatAppId, String wechatAppSecret)
    {
        if (context == null || StringUtil.isNullOrEmpty(wechatAppId))
        {
            return;
        }
        this.wechatAppId = wechatAppId;
        this.wechatAppSecret = wechatAppSecret;
        iwxapi = WXAPIFactory.createWXAPI(context, wechatAppId);
        iwxapi.registerApp(wechatAppId);
        isWeChatInit = true;
    }

    /**
     * 是否安装微信
     * @return true安装，false未安装
     */
    public boolean isWeChatInstalled()
    {
        // False until initWeChat has created the API object.
        if (iwxapi == null)
        {
            return false;
        }
        return iwxapi.isWXAppInstalled();
    }

    /**
     * 调用微信登录
     */
    public boolean weChatLogin()
    {
        // Returns false without sending if initWeChat never succeeded. Otherwise it returns the
        // SDK's sendReq result, which only says whether the request was dispatched. The login
        // outcome arrives later through handleWeChatResp.
        if (!isWeChatInit)
        {
            return false;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope, which the later sns/userinfo call depends on.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        return iwxapi.sendReq(req);
    }

    /**
     * Responses other than SendAuth are ignored. ERR_OK starts the two-step HTTP exchange. Every
     * other error code ends in exactly one failure notification with a fixed message.
     */
    public void handleWeChatResp(BaseResp resp)
    {
        if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
        {
            switch (resp.errCode)
            {
                case BaseResp.ErrCode.ERR_OK:
                    // The COMMAND_SENDAUTH check above is what allows this cast to SendAuth.Resp.
                    String code = ((SendAuth.Resp) resp).code;
                    getWechatToken(code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LogUtil.debug(TAG, "用户取消授权");
                    onThirdLoginFail(ThirdLoginType.WECHAT, "微信用户取消授权");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    LogUtil.debug(TAG, "用户拒绝授权");
                    onThirdLoginFail(ThirdLoginType.WECHAT, "微信用户拒绝授权");
                    break;
                // ERR_SENT_FAILED falls through to default, so it shares the generic failure
                // message with any unrecognized code.
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                default:
                    LogUtil.debug(TAG, "授权失败");
                    onThirdLoginFail(ThirdLoginType.WECHAT, "微信授权失败");
                    break;
            }
        }
    }

    /**
     * First HTTP step: a GET to sns/oauth2/access_token carrying appid, secret, the authorization
     * code and grant_type=authorization_code. The access_token and openid from the reply are
     * passed straight to getWeChatUserInfo. A network error, a non-2xx status or a missing field
     * each notify failure instead.
     */
    private void getWechatToken(String code)
    {
        LogUtil.debug(TAG, "code received");
        final String wechatTokenUrl = System.getProperty("selviro.ai.wechat.url", "https://api.weixin.qq.com/") + "sns/oauth2/access_token?appid="
                + wechatAppId + "&secret=" + wechatAppSecret + "&code=" + code +
                "&grant_type=authorization_code";
        // A new client is built for every request.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url(wechatTokenUrl).build();
        okHttpClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e)
            {
                onThirdLoginFail(ThirdLoginType.WECHAT, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException
            {
                // isSuccessful covers only 2xx statuses. A 2xx body that lacks access_token or
                // openid makes getString throw JSONException, which reaches the failure callbacks.
                if (response.isSuccessful())
                {
                    String resBody = response.body().string();
                    try
                    {
                        JSONObject tokenJsonObject = new JSONObject(resBody);
                        String tempAccessToken = tokenJsonObject.getString("access_token");
                        String tempOpenId = tokenJsonObject.getString("openid");
                        getWeChatUserInfo(tempAccessToken, tempOpenId);
                    }
                    catch (JSONException e)
                    {
                        onThirdLoginFail(ThirdLoginType.WECHAT, e.getMessage());
                    }
                }
                else
                {
                    onThirdLoginFail(ThirdLoginType.WECHAT, "获取微信token请求失败");
                }
            }
        });
    }

    /**
     * Second HTTP step: a GET to sns/userinfo with the token and openid from getWechatToken. Its
     * reply produces the ThirdUserInfo delivered to the success callbacks.
     */
    private void getWeChatUserInfo(String accessToken, String openId)
    {
        LogUtil.debug("accessToken", "received");
        final String userInfoUrl = System.getProperty("selviro.ai.wechat.url", "https://api.weixin.qq.com/") + "sns/userinfo?access_token="
                + accessToken + "&openid=" + openId;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(userInfoUrl).build();
        okHttpClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e)
            {
                onThirdLoginFail(ThirdLoginType.WECHAT, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException
            {
                if (response.isSuccessful())
                {
                    String resBody = response.body().string();
                    try
                    {
                        JSONObject userInfoJsonObject = new JSONObject(resBody);
                        String tempOpenId = userInfoJsonObject.getString("openid");
                        String tempNickName = userInfoJsonObject.getString("nickname");
                        String tempIconUrl = userInfoJsonObject.getString("headimgurl");
                        // The openid, nickname and headimgurl fields are all required. If any is
                        // absent, the JSONException branch below reports failure and no success is
                        // sent.
                        onThirdLoginSuccess(ThirdLoginType.WECHAT, new ThirdUserInfo(tempOpenId, tempNickName, tempIconUrl));
                    }
                    catch (JSONException e)
                    {
                        LogUtil.error(TAG, "WECHAT LOGIN ERROR " + e.getMessage());
                        onThirdLoginFail(ThirdLoginType.WECHAT, e.getMessage());
                    }
                }
                else
                {
                    onThirdLoginFail(ThirdLoginType.WECHAT, "获取用户信息异常");
                }
            }
        });
    }

    /**
     * A null callback is ignored.
     */
    public void addThirdLoginCallback(ThirdLoginCallback thirdLoginCallback)
    {
        if (thirdLoginCallback == null)
        {
            return;
        }
        callbacks.add(thirdLoginCallback);
    }

    /**
     * A null callback is ignored, and removing an unregistered callback has no effect.
     */
    public void removeThirdLoginCallback(ThirdLoginCallback thirdLoginCallback)
    {
        if (thirdLoginCallback == null)
        {
            return;
        }
        callbacks.remove(thirdLoginCallback);
    }

    /**
     * Notifies each registered callback in set order, on whatever thread calls this method; after
     * the HTTP steps, that is OkHttp's callback thread.
     */
    public void onThirdLoginSuccess(ThirdLoginType thirdLoginType, ThirdUserInfo thirdUserInfo)
    {
        for (ThirdLoginCallback callback : callbacks)
        {
            callback.onSuccess(thirdLoginType, thirdUserInfo);
        }
    }

    public void onThirdLoginFail(ThirdLoginType thirdLoginType, String msg)
    {
        for (ThirdLoginCallback callback : callbacks)
        {
            callback.onFail(thirdLoginType, msg);
        }
    }


    /**
     * Listener contract: for each login attempt, either onSuccess or onFail is called, tagged with
     * the provider type.
     */
    public static abstract class ThirdLoginCallback
    {
        public abstract void onSuccess(ThirdLoginType thirdLoginType, ThirdUserInfo thirdUserInfo);

        public abstract void onFail(ThirdLoginType thirdLoginType, String msg);
    }

    public enum ThirdLoginType
    {
        WECHAT,
    }

    /**
     * Profile result of a login, built from the fields of the userinfo response.
     */
    public static class ThirdUserInfo
    {
        private String openId;
        private String nickName;
        /**
         * 头像链接
         */
        private String iconUrl;

        public ThirdUserInfo(String openId, String nickName, String iconUrl)
        {
            this.openId = openId;
            this.nickName = nickName;
            this.iconUrl = iconUrl;
        }

        public String getOpenId()
        {
            return openId;
        }

        public void setOpenId(String openId)
        {
            this.openId = openId;
        }

        public String getNickName()
        {
            return nickName;
        }

        public void setNickName(String nickName)
        {
            this.nickName = nickName;
        }

        public String getIconUrl()
        {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl)
        {
            this.iconUrl = iconUrl;
        }

        @Override
        public String toString()
        {
            return "ThirdUserInfo{" +
                    "openId='" + openId + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    '}';
        }
    }
}
