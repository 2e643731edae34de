/*
 * Keeps a device's license activation state: it binds a license to the current device id through
 * CommonApi network calls, saves the returned license, type and bind time through SpUtil under
 * keys derived from the device id, and later checks locally whether that saved activation has
 * expired. Callers set the device id on the singleton first, and for device activation also the
 * auth type, bid, pid and license. They then start a bind, switch, lookup or QR-code flow, and
 * each flow reports through an IAuthCallback. On success each flow saves the result to storage and
 * memory, refreshes the server type in SettingsManager and notifies the registered
 * IAuthEventListener objects.
 */
package com.selviro.ai.manager;

import com.selviro.ai.R;
import com.selviro.ai.api.CommonApi;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.constant.SpConstant;
import com.selviro.ai.data.AuthCodeLimit;
import com.selviro.ai.data.response.LicenseResponse;
import com.selviro.ai.util.AppUtil;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthManager {
    /**
     * Code passed to onFail for local validation and transport failures; a server rejection passes
     * the server's own error code instead.
     */
    public static final int ERROR_CODE_COMMON = 1;
    /**
     * Used as the suffix of every storage key and sent with every request; all network flows fail
     * early while it is empty.
     */
    private String deviceId = "";
    /**
     * In-memory copy of the last license loaded by isAuth or written by saveAuthResult; setLicense
     * changes only this copy, not storage.
     */
    private String license = "";
    private int licenseType = Constant.LICENSE_TYPE_CHINA;
    /**
     * Seconds since the epoch, as written by saveAuthResult.
     */
    private long activeTime = 0;
    /**
     * Chooses the validity window in isAuth: 2 gets the one-day window and any other value gets
     * the thirty-day one. startDeviceAuth runs only when this is 1.
     */
    private int authType;
    /**
     * authBid, authPid and authLicense are read only by startDeviceAuth, except that
     * getLicenseFromDeviceId also puts authBid and authPid into its failure text.
     */
    private String authBid = "";
    private String authPid = "";
    private String authLicense = "";
    private static final String TAG = "AuthManager";
    /**
     * A HashSet, so adding the same listener twice registers it once, and notification order is
     * not fixed.
     */
    private final Set<AuthManager.IAuthEventListener> authEventListeners = new HashSet<>();
    // 30天后需要联网验证才可以
    private static final long COMMON_EXPIRE_TIME = 30 * 24 * 60 * 60;
    // 购买授权后，1天后需要联网验证才可以
    private static final long PAY_EXPIRE_TIME = 24 * 60 * 60;

    /**
     * Private so that the only instance is the one held by SingleTon, which the JVM creates once,
     * on the first call to getInstance.
     */
    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return AuthManager.SingleTon.instance;
    }

    private static final class SingleTon {
        public static final AuthManager instance = new AuthManager();
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Only changes which storage keys later calls read and write; the in-memory license fields are
     * not reloaded here.
     */
    public void setDeviceId(String deviceId) {
        LogUtil.debug(TAG, "setDeviceId " + deviceId);
        this.deviceId = deviceId;
    }

    public String getLicense() {
        return license;
    }


    /**
     * Reads the saved license, type and bind time for the current device id and decides expiry
     * from authType. Example: saved time 1,000,000 with authType 1 gives a limit of 3,592,000, so
     * at 3,592,001 the entry is removed and false is returned; authType 2 gives a limit of
     * 1,086,400. With nothing saved, the time defaults to 0, so the check always counts as expired
     * and returns false.
     */
    public boolean isAuth() {
        String savedLicense = SpUtil.getInstance().getString(SpConstant.getLicenseSpKey(deviceId), "");
        int savedLicenseType = SpUtil.getInstance().getInt(SpConstant.getLicenseSpType(deviceId), Constant.LICENSE_TYPE_CHINA);
        long savedActiveTime = SpUtil.getInstance().getLong(SpConstant.getLicenseSpActiveTime(deviceId), 0L);
        // Divided by 1000 so that it is in seconds, like the stored bind time and the expiry
        // constants.
        long current = System.currentTimeMillis() / 1000;
        long period;
        if (authType == 2) {
            period = savedActiveTime + PAY_EXPIRE_TIME;
        } else {
            period = savedActiveTime + COMMON_EXPIRE_TIME;
        }
        // A strict comparison, so the exact boundary second still counts as valid.
        boolean isExpire = current > period;
        LogUtil.debug(TAG, "isAuth " + savedLicense + " " + savedLicenseType + " " + savedActiveTime + " " + current + " " + isExpire);
        if (isExpire) {
            removeAuthResult(deviceId);
            return false;
        }
        // The in-memory fields are overwritten only when a license is actually stored; otherwise
        // they keep their earlier values, even though false is returned.
        if (!StringUtil.isNullOrEmpty(savedLicense)) {
            this.license = savedLicense;
            this.licenseType = savedLicenseType;
            this.activeTime = savedActiveTime;
        }
        return !StringUtil.isNullOrEmpty(savedLicense);
    }

    /**
     * Removes all three keys for the given id; the in-memory fields are left as they are.
     */
    private void removeAuthResult(String deviceId) {
        SpUtil.getInstance().remove(SpConstant.getLicenseSpKey(deviceId));
        SpUtil.getInstance().remove(SpConstant.getLicenseSpType(deviceId));
        SpUtil.getInstance().remove(SpConstant.getLicenseSpActiveTime(deviceId));
    }

    /**
     * Memory is updated before storage. getLicenseFromDeviceId calls this with an empty license
     * and time 0, which isAuth then treats as expired.
     */
    private void saveAuthResult(String deviceId, String license, int licenseType, long activeTime) {
        this.license = license;
        this.licenseType = licenseType;
        this.activeTime = activeTime;
        SpUtil.getInstance().putString(SpConstant.getLicenseSpKey(deviceId), license);
        SpUtil.getInstance().putInt(SpConstant.getLicenseSpType(deviceId), licenseType);
        SpUtil.getInstance().putLong(SpConstant.getLicenseSpActiveTime(deviceId), activeTime);
    }

    /**
     * Expects the scanned text as "bid,pid,license", where any fields after the third are ignored;
     * for example "12,3,abc" leads to startAuth("12", "3", "abc").
     */
    public void startCodeAuth(String resultCode, IAuthCallback callback) {
        CodeResult codeResult = getCodeResult(resultCode, callback);
        // A null result means the callback has already been told of the failure, or the input was
        // empty or the callback was null, which fails silently.
        if (codeResult == null) return;
        startAuth(codeResult.bid, codeResult.pid, codeResult.split[2], callback);
    }

    /**
     * Same parsing as startCodeAuth, but the result goes to the switch endpoint instead of the
     * bind endpoint.
     */
    public void startSwitchLicense(String resultCode, IAuthCallback callback) {
        CodeResult codeResult = getCodeResult(resultCode, callback);
        if (codeResult == null) return;
        switchLicense(codeResult.bid, codeResult.pid, codeResult.split[2], callback);
    }

    private static CodeResult getCodeResult(String resultCode, IAuthCallback callback) {
        // Returns without calling any callback, because there may be no callback to call.
        if (StringUtil.isNullOrEmpty(resultCode) || callback == null) return null;
        // String.split drops trailing empty strings, so "a,b," yields two parts and is rejected by
        // the length check below.
        String[] split = resultCode.split(",");
        if (split.length < 3) {
            callback.onFail(ERROR_CODE_COMMON, "二维码数据异常：" + resultCode);
            return null;
        }
        String bid = split[0];
        String pid = split[1];
        // 检查激活码中BID和PID是否受限制
        List<AuthCodeLimit> authCodeLimitList = SettingsManager.getInstance().getAuthCodeLimitList();
        boolean isCodeLimit = false;
        // An empty limit list means no restriction; otherwise the bid and pid pair must match one
        // entry exactly. With the list {(5,1)}, "5,1,x" passes and "5,2,x" is rejected.
        if (!authCodeLimitList.isEmpty()) {
            isCodeLimit = true;
            for (AuthCodeLimit authCodeLimit : authCodeLimitList) {
                if (authCodeLimit.getBid().equals(bid) && authCodeLimit.getPid().equals(pid)) {
                    isCodeLimit = false;
                    break;
                }
            }
        }
        if (isCodeLimit) {
            callback.onFail(ERROR_CODE_COMMON, ContextUtil.getAppContext().getString(R.string.ai_avtive_code_error));
            return null;
        }
        CodeResult codeResult = new CodeResult(split, bid, pid);
        return codeResult;
    }

    /**
     * Builds the multi-line detail text that is appended to failure messages.
     */
    private String getAuthInfoStr(String bid, String pid, String deviceId, String license) {
        return "BID：" + bid + "\n" + "PID：" + pid + "\n" + "MAC：" + deviceId + "\n" + "License：" + license;
    }

    /**
     * Checks the inputs, adds the device cid, bid and pid from SettingsManager, and sends the bind
     * request asynchronously, so the result arrives later through the callback after this method
     * has returned.
     */
    public void startAuth(final String bid, final String pid, final String license, final IAuthCallback callback) {
        LogUtil.debug(TAG, String.format("startAuth %s %s %s %s", bid, pid, license, deviceId));
        if (StringUtil.isNullOrEmpty(bid)
                || StringUtil.isNullOrEmpty(pid)
                || StringUtil.isNullOrEmpty(license)
                || StringUtil.isNullOrEmpty(deviceId)
        ) {
            // The callback is not null-checked on this path.
            callback.onFail(ERROR_CODE_COMMON,
                    "激活参数存在空值" + "\n" + getAuthInfoStr(bid, pid, deviceId, license));
            return;
        }
        String deviceCid = SettingsManager.getInstance().getDeviceCid();
        String deviceBid = SettingsManager.getInstance().getDeviceBid();
        String devicePid = SettingsManager.getInstance().getDevicePid();
        Callback<LicenseResponse> iCallback = new Callback<LicenseResponse>() {
            @Override
            public void onResponse(Call<LicenseResponse> call, Response<LicenseResponse> response) {
                // Any non-2xx HTTP status ends up here, before the body is read.
                if (!response.isSuccessful()) {
                    callback.onFail(ERROR_CODE_COMMON,
                            "绑定请求失败" + "\n" + getAuthInfoStr(bid, pid, deviceId, license));
                    return;
                }
                LicenseResponse resp = response.body();
                if (resp == null) {
                    callback.onFail(ERROR_CODE_COMMON,
                            "绑定请求响应体为空" + "\n" + getAuthInfoStr(bid, pid, deviceId, license));
                    return;
                }
                LogUtil.info(TAG, "Auth result " + resp);
                int code = resp.getErrorCode();
                String msg = resp.getData();
                // code 此字段表示绑定状态，0为绑定成功，其他为绑定失败
                if (code == 0 && !StringUtil.isNullOrEmpty(msg)) {
                    int licenseTypeNew = Integer.parseInt(resp.getLicenseType());
                    // The bind time is taken from the local clock, so the isAuth validity window
                    // starts from this moment.
                    long bindTimeStamp = System.currentTimeMillis() / 1000;
                    // Storage is written before listeners are notified, so a listener that calls
                    // isAuth sees the new license; the type is set before refreshServerType runs.
                    saveAuthResult(deviceId, msg, licenseTypeNew, bindTimeStamp);
                    AuthManager.getInstance().setLicenseType(licenseTypeNew);
                    SettingsManager.getInstance().refreshServerType();
                    AuthManager.getInstance().notifyAuthInfoChange(deviceId, msg, licenseTypeNew);
                    callback.onPass();
                } else {
                    // The server's code is passed on as is; when the code is 0 but the data is
                    // empty, onFail receives 0.
                    int errorCode = code;
                    callback.onFail(errorCode, getAuthInfoStr(bid, pid, deviceId, license));
                }
            }

            // Transport-level failure, such as a network error, reported with the exception
            // message.
            @Override
            public void onFailure(Call<LicenseResponse> call, Throwable t) {
                LogUtil.info(TAG, "Auth onFailure result " + t.getMessage());
                callback.onFail(ERROR_CODE_COMMON, "绑定请求异常 " + t.getMessage());
            }
        };
        // A new API instance is created for each call.
        CommonApi.create().bindLicense(license, bid, pid, deviceId, deviceCid, deviceBid, devicePid).enqueue(iCallback);
    }

    /**
     * Same validation and success handling as startAuth, but the request goes to the
     * switch-license endpoint.
     */
    public void switchLicense(final String bid, final String pid, final String license, final IAuthCallback callback) {
        LogUtil.debug(TAG, String.format("switchLicense %s %s %s %s", bid, pid, license, deviceId));
        if (StringUtil.isNullOrEmpty(bid)
                || StringUtil.isNullOrEmpty(pid)
                || StringUtil.isNullOrEmpty(license)
                || StringUtil.isNullOrEmpty(deviceId)
        ) {
            callback.onFail(ERROR_CODE_COMMON,
                    "激活参数存在空值" + "\n" + getAuthInfoStr(bid, pid, deviceId, license));
            return;
        }
        String deviceCid = SettingsManager.getInstance().getDeviceCid();
        String deviceBid = SettingsManager.getInstance().getDeviceBid();
        String devicePid = SettingsManager.getInstance().getDevicePid();
        Callback<LicenseResponse> iCallback = new Callback<LicenseResponse>() {
            @Override
            public void onResponse(Call<LicenseResponse> call, Response<LicenseResponse> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(ERROR_CODE_COMMON,
                            "绑定请求失败" + "\n" + getAuthInfoStr(bid, pid, deviceId, license));
                    return;
                }
                LicenseResponse resp = response.body();
                if (resp == null) {
                    callback.onFail(ERROR_CODE_COMMON,
                            "绑定请求响应体为空" + "\n" + getAuthInfoStr(bid, pid, deviceId, license));
                    return;
                }
                LogUtil.info(TAG, "switchLicense result " + resp);
                int code = resp.getErrorCode();
                String msg = resp.getData();
                // code 此字段表示绑定状态，0为绑定成功，其他为绑定失败
                if (code == 0 && !StringUtil.isNullOrEmpty(msg)) {
                    int licenseTypeNew = Integer.parseInt(resp.getLicenseType());
                    long bindTimeStamp = System.currentTimeMillis() / 1000;
                    saveAuthResult(deviceId, msg, licenseTypeNew, bindTimeStamp);
                    AuthManager.getInstance().setLicenseType(licenseTypeNew);
                    SettingsManager.getInstance().refreshServerType();
                    AuthManager.getInstance().notifyAuthInfoChange(deviceId, msg, licenseTypeNew);
                    callback.onPass();
                } else {
                    int errorCode = code;
                    callback.onFail(errorCode, getAuthInfoStr(bid, pid, deviceId, license));
                }
            }

            @Override
            public void onFailure(Call<LicenseResponse> call, Throwable t) {
                LogUtil.info(TAG, "switchLicense onFailure result " + t.getMessage());
                callback.onFail(ERROR_CODE_COMMON, "绑定请求异常 " + t.getMessage());
            }
        };
        CommonApi.create().switchLicense(license, bid, pid, deviceId, deviceCid, deviceBid, devicePid).enqueue(iCallback);
    }

    /**
     * Asks the server whether this device id is already activated, without supplying a license,
     * and saves any license it returns.
     */
    public void getLicenseFromDeviceId(final IAuthCallback callback) {
        if (StringUtil.isNullOrEmpty(deviceId)) {
            callback.onFail(ERROR_CODE_COMMON, "设备id为空");
            return;
        }
        String deviceCid = SettingsManager.getInstance().getDeviceCid();
        String deviceBid = SettingsManager.getInstance().getDeviceBid();
        String devicePid = SettingsManager.getInstance().getDevicePid();

        Callback<LicenseResponse> homeApiICallback = new Callback<LicenseResponse>() {
            @Override
            public void onResponse(Call<LicenseResponse> call, Response<LicenseResponse> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(ERROR_CODE_COMMON, "请求失败");
                    return;
                }
                LicenseResponse resp = response.body();
                if (resp == null) {
                    callback.onFail(ERROR_CODE_COMMON, "响应体为空");
                    return;
                }
                LogUtil.info(TAG, "Auth result " + resp);
                // code 此字段表示绑定状态，0为绑定成功，其他为绑定失败
                int code = resp.getErrorCode();
                String msg = resp.getData();
                if (code == 0 && !StringUtil.isNullOrEmpty(msg)) {
                    int licenseTypeNew = Integer.parseInt(resp.getLicenseType());
                    long bindTimeStamp = System.currentTimeMillis() / 1000;
                    saveAuthResult(deviceId, msg, licenseTypeNew, bindTimeStamp);
                    AuthManager.getInstance().setLicenseType(licenseTypeNew);
                    SettingsManager.getInstance().refreshServerType();
                    AuthManager.getInstance().notifyAuthInfoChange(deviceId, msg, licenseTypeNew);
                    callback.onPass();
                } else {
                    // Unlike the bind flows, a negative answer here also wipes the stored
                    // activation, so isAuth returns false afterwards.
                    int errorCode = code;
                    // 清空激活状态
                    saveAuthResult(deviceId, "", Constant.LICENSE_TYPE_CHINA, 0);
                    // The server's data field is shown in the License slot of the message.
                    callback.onFail(errorCode, getAuthInfoStr(authBid, authPid, deviceId, msg));
                }
            }

            @Override
            public void onFailure(Call<LicenseResponse> call, Throwable t) {
                LogUtil.info(TAG, "Auth onFailure result " + t.getMessage());
                callback.onFail(ERROR_CODE_COMMON, "请求异常 " + t.getMessage());
            }
        };
        CommonApi.create().checkMacActivation(deviceId, deviceCid, deviceBid, devicePid).enqueue(homeApiICallback);
    }

    /**
     * Device activation: reuses startAuth with the preset authBid, authPid and authLicense instead
     * of scanned values.
     */
    public void startDeviceAuth(final IAuthCallback callback) {
        // 1 表示设备激活
        if (authType != 1) {
            callback.onFail(ERROR_CODE_COMMON, "校验方式不是设备激活");
            return;
        }
        if (StringUtil.isNullOrEmpty(authBid)
                || StringUtil.isNullOrEmpty(authPid)
                || StringUtil.isNullOrEmpty(authLicense)
                || StringUtil.isNullOrEmpty(deviceId)
        ) {
            callback.onFail(ERROR_CODE_COMMON,
                    "设备激活参数存在空值" + "\n" + getAuthInfoStr(authBid, authPid, deviceId, license));
            return;
        }
        startAuth(authBid, authPid, authLicense, callback);
    }

    // 检查当前deviceId是否为本机AndroidId且已激活
    public boolean isAndroidIdActive() {
        // Because of short-circuit evaluation, isAuth, which may clear expired storage, runs only
        // when the ids match.
        String androidId = AppUtil.getAndroidId(ContextUtil.getAppContext());
        return deviceId.equals(androidId) && isAuth();
    }

    /**
     * Does nothing unless the setting is enabled. The license is the MAC with colons removed and
     * in lower case, so "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff", and the outcome is only
     * logged.
     */
    public void bindMacToLicense(String macAddress) {
        if (!SettingsManager.getInstance().isEnableMacToLicense()) return;
        String bid = "39";
        String pid = "1";
        startAuth(bid, pid, macAddress.replace(":", "").toLowerCase(Locale.ROOT), new IAuthCallback() {
            @Override
            public void onPass() {
                LogUtil.debug(TAG, "bindMacToLicense Auth Pass");
            }

            @Override
            public void onFail(int code, String mag) {
                LogUtil.debug(TAG, "bindMacToLicense Auth Fail");
            }
        });
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * Takes effect at the next isAuth call, because the expiry window is chosen from this value
     * there.
     */
    public void setAuthType(int authType) {
        LogUtil.debug(TAG, "setAuthType " + authType);
        this.authType = authType;
    }

    public void setAuthBid(String authBid) {
        this.authBid = authBid;
    }

    public void setAuthPid(String authPid) {
        this.authPid = authPid;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setAuthLicense(String authLicense) {
        this.authLicense = authLicense;
    }

    public int getLicenseType() {
        return licenseType;
    }

    /**
     * Private; only the success paths of the network flows change it.
     */
    private void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public void addAuthEventListener(AuthManager.IAuthEventListener authEventListener) {
        authEventListeners.add(authEventListener);
    }

    public void removeAuthEventListener(AuthManager.IAuthEventListener authEventListener) {
        authEventListeners.remove(authEventListener);
    }

    /**
     * Calls each listener synchronously on the caller's thread, which is the thread delivering the
     * network response.
     */
    public void notifyAuthInfoChange(String deviceId, String license, int licenseType) {
        for (IAuthEventListener authEventListener : authEventListeners) {
            authEventListener.onAuthInfoChange(deviceId, license, licenseType);
        }
    }

    /**
     * Keeps the whole split array so that callers can take the license from index 2.
     */
    private static class CodeResult {

        public final String[] split;
        public final String bid;
        public final String pid;

        public CodeResult(String[] split, String bid, String pid) {
            this.split = split;
            this.bid = bid;
            this.pid = pid;
        }
    }

    /**
     * Outcome of an auth flow; onFail gets either ERROR_CODE_COMMON or a server error code, plus a
     * readable message.
     */
    public interface IAuthCallback {
        void onPass();

        void onFail(int code, String mag);
    }

    /**
     * An abstract class with an empty default, so a listener overrides only what it needs.
     */
    public static abstract class IAuthEventListener {
        public void onAuthInfoChange(String deviceId, String license, int licenseType) {
        }
    }
}
