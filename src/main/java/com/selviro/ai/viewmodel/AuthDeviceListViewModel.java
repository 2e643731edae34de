/*
 * Loads the devices authorized for this account and exposes them as list items through a lazily
 * created LiveData. fetchAuthDeviceList sends a Retrofit request and maps each returned device
 * into a display item. The mapping works out a permanent flag, an active flag and a validity text
 * from the device's time type and end time. fetchTestData instead posts a fixed set of three
 * entries to the same LiveData.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.ai.api.OriginalSoundApi;
import com.selviro.ai.data.AuthDeviceInfoListItem;
import com.selviro.ai.data.response.AuthDeviceInfo;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthDeviceListViewModel extends ViewModel {
    private static final String TAG = "AuthDeviceListViewModel";

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    private MutableLiveData<List<AuthDeviceInfoListItem>> authDeviceListLiveData;

    /**
     * Creates the LiveData on first use without registering any listener. Both fetch methods post
     * through this getter, so they create it when needed.
     */
    public MutableLiveData<List<AuthDeviceInfoListItem>> getAuthDeviceListLiveData() {
        if (null == authDeviceListLiveData) {
            authDeviceListLiveData = new MutableLiveData<>();
        }
        return authDeviceListLiveData;
    }

    /**
     * Posts three fixed items with the same MAC prefix, alternating true, false and true for the
     * third constructor argument, all with the same validity text.
     */
    public void fetchTestData() {
        List<AuthDeviceInfoListItem> mockResult = new ArrayList<>();
        AuthDeviceInfoListItem o = new AuthDeviceInfoListItem("测试设备1", "11:22:33:44:55:66", true, "永久有效");
        mockResult.add(o);
        o = new AuthDeviceInfoListItem("测试设备2", "11:22:33:44:55:67", false, "永久有效");
        mockResult.add(o);
        o = new AuthDeviceInfoListItem("测试设备3", "11:22:33:44:55:68", true, "永久有效");
        mockResult.add(o);
        getAuthDeviceListLiveData().postValue(mockResult);
    }

    public void fetchAuthDeviceList() {
        OriginalSoundApi.create().getAuthDeviceList().enqueue(new Callback<CommonResponse<List<AuthDeviceInfo>>>() {
            @Override
            public void onResponse(Call<CommonResponse<List<AuthDeviceInfo>>> call, Response<CommonResponse<List<AuthDeviceInfo>>> response) {
                // A failed HTTP status and an empty body or empty data log the same message and
                // post nothing.
                if (!response.isSuccessful()) {
                    LogUtil.error(TAG, "fetchAuthDeviceList error");
                    return;
                }
                CommonResponse<List<AuthDeviceInfo>> commonResponse = response.body();
                if (null == commonResponse || null == commonResponse.getData()) {
                    LogUtil.error(TAG, "fetchAuthDeviceList error");
                    return;
                }
                LogUtil.info(TAG, "fetchAuthDeviceList" + commonResponse);
                List<AuthDeviceInfo> listData = commonResponse.getData();
                List<AuthDeviceInfoListItem> resultList = new ArrayList<>();
                for (AuthDeviceInfo deviceInfo : listData) {
                    AuthDeviceInfoListItem item = new AuthDeviceInfoListItem();
                    item.setName(deviceInfo.getDeviceName());
                    item.setMac(deviceInfo.getMac());
                    item.setBid(deviceInfo.getBid());
                    item.setPid(deviceInfo.getPid());
                    // A time type of exactly "1" marks the device as permanent; any other value,
                    // including null, does not.
                    item.setPermanent("1".equals(deviceInfo.getTimeType()));
                    // End time is compared in seconds, so the current milliseconds are divided by
                    // 1000. For example, an end time of 2000 with a current time of 1500 seconds
                    // counts as active. A permanent device is active without its end time being
                    // parsed.
                    item.setActivation("1".equals(deviceInfo.getTimeType()) || Long.parseLong(deviceInfo.getEndTime()) > System.currentTimeMillis() / 1000);
                    // For a permanent device the validity is an empty string. Otherwise the end
                    // time in seconds is multiplied by 1000 to get milliseconds and formatted as
                    // yyyy-MM-dd.
                    item.setValidity("1".equals(deviceInfo.getTimeType()) ? "" : DateUtil.convertAbsoluteTime(Long.parseLong(deviceInfo.getEndTime()) * 1000, "yyyy-MM-dd"));
                    resultList.add(item);
                }
                // The whole mapped list replaces the previous value in one post, in the order the
                // server returned.
                getAuthDeviceListLiveData().postValue(resultList);
            }

            @Override
            public void onFailure(Call<CommonResponse<List<AuthDeviceInfo>>> call, Throwable t) {
                // A network failure only logs the Throwable, and the LiveData keeps its previous
                // list.
                LogUtil.error(TAG, "fetchAuthDeviceList error" + t);
            }
        });
    }
}
