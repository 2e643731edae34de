package com.quavidex.desheng.wxapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App server's answer to a QQ sign-in (login/qq/accessToken): the session token, the id to bind a
 * phone to, and whether a phone is bound already. Kept in MMKV and passed between screens.
 */
public class QqUserInfoBean implements Parcelable {

    private String token;
    private String loginId;
    private Boolean phoneBindFlag;

    public QqUserInfoBean() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Keep both in step when adding a
     * field.
     */
    protected QqUserInfoBean(Parcel in) {
        token = in.readString();
        loginId = in.readString();
        // readValue keeps a null flag null, where readBoolean could not.
        phoneBindFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(loginId);
        // writeValue is used because the flag may be null, meaning no answer about a bound phone.
        dest.writeValue(phoneBindFlag);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<QqUserInfoBean> CREATOR = new Creator<QqUserInfoBean>() {
        @Override
        public QqUserInfoBean createFromParcel(Parcel in) {
            return new QqUserInfoBean(in);
        }

        @Override
        public QqUserInfoBean[] newArray(int size) {
            return new QqUserInfoBean[size];
        }
    };

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginId() {
        return loginId;
    }

    public Boolean getPhoneBindFlag() {
        return phoneBindFlag;
    }

    public void setPhoneBindFlag(Boolean phoneBindFlag) {
        this.phoneBindFlag = phoneBindFlag;
    }
}
