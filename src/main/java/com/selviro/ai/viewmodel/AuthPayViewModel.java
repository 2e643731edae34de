/*
 * Drives the purchase and trial screens: it loads charge plans, the demo video URL and a
 * free-trial offer into lazily created LiveData, and wraps pay-data requests, order lookups and
 * trial activation as asynchronous Retrofit calls that report through IDataCallback. After pay
 * data is obtained, checkOrderPayState polls getOrderInfo about every three seconds for thirty
 * seconds until an order reports status "1". The polling timer and the isPay flag are the only
 * mutable state shared across calls, and starting a new check cancels the previous timer and
 * resets the flag. Device cid, bid and pid are read from SettingsManager at request time, and the
 * user id from LoginManager.
 */
package com.selviro.ai.viewmodel;

import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.ai.api.OriginalSoundApi;
import com.selviro.ai.data.response.ChargeInfo;
import com.selviro.ai.data.response.ChargeListResponse;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.FreeTrialChargeResponse;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayDataInfo;
import com.selviro.ai.data.response.SetInfo;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.util.BluetoothUtil;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付授权
 **/
public class AuthPayViewModel extends ViewModel {

    public static final String TAG = "AuthPayViewModel";

    private MutableLiveData<List<ChargeInfo>> chargeInfoListLiveData;

    private MutableLiveData<String> videoDemoLiveData;

    private MutableLiveData<ChargeInfo> freeTrialChargeInfoLiveData;

    /**
     * Holds the single active order-polling timer so that a new check or a paid result can cancel
     * it.
     */
    private CountDownTimer checkOrderCountDownTimer;

    //做个标记是否已支付
    private boolean isPay = false;

    /**
     * Each LiveData is created on the first getter call, and the network callbacks post through
     * these getters, so the field exists even if no observer asked for it first.
     */
    public MutableLiveData<List<ChargeInfo>> getChargeInfoListLiveData() {
        if (chargeInfoListLiveData == null) {
            chargeInfoListLiveData = new MutableLiveData<>();
        }
        return chargeInfoListLiveData;
    }

    public MutableLiveData<String> getVideoDemoLiveData() {
        if (videoDemoLiveData == null) {
            videoDemoLiveData = new MutableLiveData<>();
        }
        return videoDemoLiveData;
    }

    public MutableLiveData<ChargeInfo> getFreeTrialChargeInfoLiveData() {
        if (freeTrialChargeInfoLiveData == null) {
            freeTrialChargeInfoLiveData = new MutableLiveData<>();
        }
        return freeTrialChargeInfoLiveData;
    }

    /**
     * 获取套餐数据
     **/
    public void fetchChargeList(String bid, String pid) {
        OriginalSoundApi.create().getChargeList(bid, pid).enqueue(new Callback<ChargeListResponse>() {
            @Override
            public void onResponse(Call<ChargeListResponse> call, Response<ChargeListResponse> response) {
                // A non-2xx response is dropped without logging or posting, so observers keep
                // whatever list they last received.
                if (!response.isSuccessful()) {
                    return;
                }
                ChargeListResponse result = response.body();
                if (result == null || result.getData() == null) {
                    LogUtil.error(TAG, "fetchChargeList error");
                    return;
                }

                LogUtil.info(TAG, "fetchChargeList" + result);

                // postValue can be called from any thread, and only a body with non-null data
                // reaches this point.
                getChargeInfoListLiveData().postValue(result.getData());
            }

            @Override
            public void onFailure(Call<ChargeListResponse> call, Throwable throwable) {
                LogUtil.error(TAG, "fetchChargeList error" + throwable);
            }
        });
    }

    /**
     * 获取支付数据
     **/
    public void getPayData(String chargeId, String payType, String bid, String pid, String mac, String deviceName, IDataCallback<PayDataInfo> callback) {
        LogUtil.info(TAG, "getPayData chargeId:" + chargeId + " payType:" + payType + " bid:" + bid + " pid:" + pid + " mac:" + mac + " deviceName:" + deviceName);
        // bid and pid are only null-checked, so empty strings pass, while chargeId, payType and
        // deviceName must be non-empty and mac must pass BluetoothUtil.isBluetoothAddress; any
        // failure calls onFail synchronously, before a request is made.
        if (StringUtil.isNullOrEmpty(chargeId) || StringUtil.isNullOrEmpty(payType) || bid == null || pid == null || StringUtil.isNullOrEmpty(deviceName) || !BluetoothUtil.isBluetoothAddress(mac)) {
            callback.onFail();
            return;
        }

        // The device ids from settings are sent alongside the caller's bid and pid, so both pairs
        // reach the server, and they are read fresh on every call.
        String cid = SettingsManager.getInstance().getDeviceCid();
        String deviceBid = SettingsManager.getInstance().getDeviceBid();
        String devicePid = SettingsManager.getInstance().getDevicePid();
        OriginalSoundApi.create().getPayData(chargeId, payType, bid, pid, mac, deviceName, "0", cid, deviceBid, devicePid).enqueue(new Callback<CommonResponse<PayDataInfo>>() {
            @Override
            public void onResponse(Call<CommonResponse<PayDataInfo>> call, Response<CommonResponse<PayDataInfo>> response) {
                // From here on, every exit path calls exactly one of onResult or onFail, so the
                // caller hears back once per request.
                if (!response.isSuccessful()) {
                    callback.onFail();
                    return;
                }
                CommonResponse<PayDataInfo> result = response.body();
                if (result == null || result.getData() == null) {
                    LogUtil.error(TAG, "getPayData error");
                    callback.onFail();
                    return;
                }

                PayDataInfo payDataInfo = result.getData();

                LogUtil.info(TAG, "payDataInfo" + payDataInfo);

                // A response whose data exists but carries no pay data still counts as a failure,
                // so onResult only ever receives a PayDataInfo with non-null getPayData().
                if (payDataInfo.getPayData() == null) {
                    LogUtil.error(TAG, "getPayData error");
                    callback.onFail();
                    return;
                }
                callback.onResult(payDataInfo);
            }

            @Override
            public void onFailure(Call<CommonResponse<PayDataInfo>> call, Throwable throwable) {
                LogUtil.error(TAG, "getPayData error" + throwable);
                callback.onFail();
            }
        });
    }

    //检测订单是否支付成功了
    public void checkOrderPayState(String orderId, IDataCallback<OrderInfo> callback) {
        // An empty orderId returns without calling either callback method, so the caller gets no
        // result at all.
        if (StringUtil.isNullOrEmpty(orderId)) {
            LogUtil.error(TAG, "checkOrderPayState error");
            return;
        }
        // Cancelling the old timer stops its ticks and its onFinish, so only the newest check can
        // report a timeout.
        if (checkOrderCountDownTimer != null) {
            checkOrderCountDownTimer.cancel();
        }

        isPay = false;

        // With 30000 ms in total and a 3000 ms interval, onTick fires about every 3 seconds,
        // giving roughly ten order lookups before onFinish.
        checkOrderCountDownTimer = new CountDownTimer(30 * 1000, 3 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick starts a new asynchronous lookup without waiting for the previous one.
                // Lookup failures are only logged, so polling simply continues on the next tick.
                getOrderInfo(orderId, new IDataCallback<OrderInfo>() {
                    @Override
                    public void onResult(OrderInfo orderInfo) {
                        if (orderInfo == null) {
                            LogUtil.error(TAG, "checkOrderPayState error");
                            return;
                        }
                        // Only status "1" counts as paid, and any other status leaves the timer
                        // running. Setting isPay before cancel() keeps onFinish from reporting a
                        // failure.
                        if ("1".equals(orderInfo.getStatus())) {
                            isPay = true;
                            callback.onResult(orderInfo);
                            checkOrderCountDownTimer.cancel();
                        }
                    }

                    @Override
                    public void onFail() {
                        LogUtil.error(TAG, "checkOrderPayState error");
                    }
                });
            }

            @Override
            public void onFinish() {
                // onFinish runs only if the timer was never cancelled, so after 30 seconds without
                // a status "1" the caller gets onFail.
                if (!isPay) {
                    callback.onFail();
                }
            }
        };
        checkOrderCountDownTimer.start();
    }

    public void getOrderInfo(String orderId, IDataCallback<OrderInfo> callback) {
        // As in checkOrderPayState, an empty orderId returns silently without invoking the
        // callback.
        if (StringUtil.isNullOrEmpty(orderId)) {
            LogUtil.error(TAG, "getOrderInfo error");
            return;
        }
        OriginalSoundApi.create().getOrderInfo(orderId).enqueue(new Callback<CommonResponse<OrderInfo>>() {
            @Override
            public void onResponse(Call<CommonResponse<OrderInfo>> call, Response<CommonResponse<OrderInfo>> response) {
                if (!response.isSuccessful()) {
                    callback.onFail();
                    return;
                }
                CommonResponse<OrderInfo> result = response.body();
                if (result == null || result.getData() == null) {
                    LogUtil.error(TAG, "getOrderInfo error");
                    callback.onFail();
                    return;
                }

                OrderInfo orderInfo = result.getData();

                LogUtil.info(TAG, "getOrderInfo" + orderInfo);

                if (orderInfo == null) {
                    LogUtil.error(TAG, "getOrderInfo error");
                    callback.onFail();
                    return;
                }
                callback.onResult(orderInfo);
            }

            @Override
            public void onFailure(Call<CommonResponse<OrderInfo>> call, Throwable throwable) {
                LogUtil.error(TAG, "getOrderInfo error" + throwable);
                callback.onFail();
            }
        });
    }

    /**
     * 获取视频地址
     **/
    public void fetchVideoDemoUrl() {
        // Only a non-empty demo video URL is posted. Missing data, an empty URL or a non-2xx
        // response leaves the LiveData unchanged.
        OriginalSoundApi.create().getSetInfo().enqueue(new Callback<CommonResponse<SetInfo>>() {
            @Override
            public void onResponse(Call<CommonResponse<SetInfo>> call, Response<CommonResponse<SetInfo>> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                CommonResponse<SetInfo> result = response.body();
                if (result == null || result.getData() == null) {
                    LogUtil.error(TAG, "fetchVideoDemoUrl error");
                    return;
                }
                SetInfo setInfo = result.getData();

                if (StringUtil.isNullOrEmpty(setInfo.getDemoVideoUrl())) {
                    LogUtil.error(TAG, "fetchVideoDemoUrl null");
                    return;
                }

                getVideoDemoLiveData().postValue(setInfo.getDemoVideoUrl());
            }

            @Override
            public void onFailure(Call<CommonResponse<SetInfo>> call, Throwable throwable) {
                LogUtil.error(TAG, "fetchVideoDemoUrl error" + throwable);
            }
        });
    }

    /**
     * 查询用户是否符合免费试用条件
     **/
    public void fetchUserEligibleForTrial() {
        // The mac sent here is the device license from settings, replaced by an empty string when
        // it is null or empty, so only the uid is required for the request.
        String uid = LoginManager.getInstance().getUserInfo().getUid();
        String mac = SettingsManager.getInstance().getDeviceLicense();
        if (StringUtil.isNullOrEmpty(mac)) {
            mac = "";
        }
        if (StringUtil.isNullOrEmpty(uid)) {
            LogUtil.error(TAG, "fetchUserEligibleForTrial params invalid");
            return;
        }

        OriginalSoundApi.create().isUserEligibleForTrial(uid, mac).enqueue(new Callback<FreeTrialChargeResponse>() {
            @Override
            public void onResponse(Call<FreeTrialChargeResponse> call, Response<FreeTrialChargeResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                FreeTrialChargeResponse result = response.body();
                if (result == null || result.getData() == null) {
                    LogUtil.error(TAG, "fetchUserEligibleForTrial error: response data is null");
                    return;
                }

                ChargeInfo chargeInfo = result.getData();
                // An offer counts only when it has a charge id. Otherwise nothing is posted, and
                // observers never see a free-trial plan.
                if (chargeInfo == null || chargeInfo.getChargeId() == null) {
                    LogUtil.error(TAG, "fetchUserEligibleForTrial error: ChargeInfo is null");
                    return;
                }

                LogUtil.info(TAG, "fetchUserEligibleForTrial result: " + chargeInfo);
                getFreeTrialChargeInfoLiveData().postValue(chargeInfo);
            }

            @Override
            public void onFailure(Call<FreeTrialChargeResponse> call, Throwable throwable) {
                LogUtil.error(TAG, "fetchUserEligibleForTrial failed: " + throwable.getMessage());
            }
        });
    }

    /**
     * 用户试用激活
     *
     * @param bid        设备bid
     * @param pid        设备pid
     * @param mac        设备mac
     * @param deviceName 设备名称
     * @param callback   回调
     */
    public void userTrialActivation(String bid, String pid, String mac, String deviceName, IDataCallback<Boolean> callback) {
        String uid = LoginManager.getInstance().getUserInfo().getUid();
        // chargeId is fixed at "0", so its emptiness check below can never fail. Unlike
        // getPayData, mac here only needs to be non-empty.
        String chargeId = "0";
        String packageName = ContextUtil.getAppContext().getPackageName();

        LogUtil.info(TAG, "userTrialActivation uid:" + uid + " chargeId:" + chargeId + " packageName:" + packageName + " bid:" + bid + " pid:" + pid + " mac:" + mac + " deviceName:" + deviceName);
        if (StringUtil.isNullOrEmpty(uid) || StringUtil.isNullOrEmpty(chargeId) || StringUtil.isNullOrEmpty(packageName) || bid == null || pid == null || StringUtil.isNullOrEmpty(deviceName) || StringUtil.isNullOrEmpty(mac)) {
            LogUtil.error(TAG, "userTrialActivation params invalid");
            callback.onFail();
            return;
        }

        String cid = SettingsManager.getInstance().getDeviceCid();
        String deviceBid = SettingsManager.getInstance().getDeviceBid();
        String devicePid = SettingsManager.getInstance().getDevicePid();
        OriginalSoundApi.create().userTrialActivation(uid, chargeId, packageName, bid, pid, mac, deviceName, "0", cid, deviceBid, devicePid).enqueue(new Callback<CommonResponse<List<Object>>>() {
            @Override
            public void onResponse(Call<CommonResponse<List<Object>>> call, Response<CommonResponse<List<Object>>> response) {
                if (!response.isSuccessful()) {
                    callback.onFail();
                    return;
                }
                CommonResponse result = response.body();
                if (result == null) {
                    LogUtil.error(TAG, "userTrialActivation error: response is null");
                    callback.onFail();
                    return;
                }

                // Success depends only on errorCode being 0, and the body's data list is never
                // read. Any other code reports onFail.
                if (result.getErrorCode() == 0) {
                    LogUtil.info(TAG, "userTrialActivation success");
                    callback.onResult(true);
                } else {
                    LogUtil.error(TAG, "userTrialActivation failed with code: " + result);
                    callback.onFail();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<List<Object>>> call, Throwable throwable) {
                LogUtil.error(TAG, "userTrialActivation failed: " + throwable.getMessage());
                callback.onFail();
            }
        });
    }

    /**
     * A two-outcome callback used by the request methods: onResult carries the data on success,
     * and onFail takes no argument, so callers learn only that a request did not succeed, not why.
     */
    public interface IDataCallback<T> {
        void onResult(T data);

        void onFail();
    }


}
