/*
 * Holds a user's id, phone, nickname and avatar, and can be written to a Parcel and rebuilt from
 * it so it can travel in an Intent or Bundle. writeToParcel and the Parcel constructor must keep
 * the same field order, because a Parcel is read back strictly in sequence.
 */
package com.quavidex.desheng.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user, as the server sends it (user/detail) and as it is kept in MMKV.
 */
public class UserInfo implements Parcelable {

    private Long id;
    private String phone;
    private String nickName;
    private String avatar;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        // readValue is used for the id because the id may be null; it reads the type tag that
        // writeValue writes in writeToParcel.
        id = (Long) in.readValue(Long.class.getClassLoader());
        phone = in.readString();
        nickName = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (id, phone, nickName, avatar) must match the constructor above, so a new
        // field has to be added at the same place in both.
        dest.writeValue(id);
        dest.writeString(phone);
        dest.writeString(nickName);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
