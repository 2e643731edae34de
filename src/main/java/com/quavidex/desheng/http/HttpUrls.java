/*
 * Holds the server base URL and the relative endpoint paths the app's HTTP calls use. The paths
 * have no leading slash, so each resolves beneath the base, which ends in "/api/". getBaseUrl
 * picks the base at call time.
 */
package com.quavidex.desheng.http;

public class HttpUrls {
    private static final String HOST_URL_BASE_TEST = "http://192.168.2.117:8335/api/";
    private static final String HOST_URL_BASE = "http://api-host.example/api/";


    /**
     * Reads the desheng.baseUrl JVM system property on every call, so setting it before requests
     * are built points them elsewhere; when the property is unset, HOST_URL_BASE is returned.
     */
    public static String getBaseUrl() {
        return System.getProperty("desheng.baseUrl", HOST_URL_BASE);
    }

    public static final String VERIFICATION_CODE = "sms/code"; //验证码

    public static final String VERIFICATION_LOGIN = "login/sms"; //验证码 登录//注册

    public static final String PWD_LOGIN = "login/pwd"; //密码登录

    public static final String WX_LOGIN = "login/wechat"; //微信登录

    public static final String QQ_LOGIN = "login/qq/accessToken"; //qq登录

    public static final String REGISTER = "register/phone"; //注册//        重置密码

    public static final String PWD_MODIFY = "register/pwd/change"; //密码修改

    public static final String LOGOUT = "login/logout"; //退出登录

    public static final String SIGN_OUT = "register/remove"; //注销

    public static final String PRODUCT_PDF = "product/manual/list"; //产品说明书

    public static final String USE_ADD = "times"; //使用次数

    public static final String APP_BANNER_LIST = "publicity/advertising/list"; //营销Banner

    public static final String PRODUCT_LIST = "publicity/product/my/list"; //公共我的产品列表

    public static final String WHITE_NOISE_LIST = "common/getMusicList"; //白噪音列表

    public static final String DOWNLOAD_ADD = "app/download"; //下载次数提交

    /**
     * Sits at the API root; USER_ONLINE_TIME_TODAY adds /count beneath it.
     */
    public static final String USER_ONLINE_TIME_ADD = "online"; //用户在线时长提交

    public static final String USER_ONLINE_TIME_TODAY = "online/count"; //用户在线当天时长

    public static final String APP_UPDATE_INFO = "app/upgrade/newest"; //获取App最新版本

    public static final String AVATAR = "file/oss/upload/avatar";  //上传头像

    public static final String USER_DETAIL = "user/detail";  //获取用户详细信息

    public static final String USER_DETAIL_UPDATE = "user/update";  //修改用户信息

    /**
     * Its path binds a phone number under the WeChat login route; QQ_BINDING follows the same
     * pattern under login/qq.
     */
    public static final String WX_BINDING = "login/wechat/bind/phone";

    public static final String QQ_BINDING = "login/qq/bind/phone";

    public static final String MSG = "message/list";  //我的消息

    public static final String MSG_ADD = "message/message";  //消息反馈

    public static final String DEVICE_LIST = "device/list";  //我的设备

    /**
     * {ids} is a placeholder segment that must be replaced with the device ids when the request
     * path is built.
     */
    public static final String DEVICE_DEL = "device/{ids}";  //设备删除

    public static final String DEVICE_ADD = "device/upsert";  //设备添加

    /**
     * This single segment is also the prefix of DEVICE_DEL's path.
     */
    public static final String DEVICE_MODIFY = "device";  //设备修改

    public static final String FEEDBACK = "feedback/feedback";

    public static final String FEEDBACKPIC = "file/oss/upload/feedback";  //上传图片

    public static final String OTA = "firmware/upgrade/newest";   //获取最新固件

    /**
     * Adds /list under MSG_ADD's path, and differs from MSG, which is message/list.
     */
    public static final String MESSAGE = "message/message/list";

}
