/*
 * Holds one user's profile as strings: two identifiers, account name, email, openId, nickname,
 * icon address, sex, birth and location, and toString prints all ten.
 */
package com.selviro.ai.data.response;

/**
 * 用户信息
 */
public class UserInfo {

    private String uid;
    /**
     * uuid and openId have getters only, so once filled they cannot be changed through this class.
     */
    private String uuid;
    private String userName;
    private String email;
    private String openId;
    private String nickName;
    private String iconUrl;
    /**
     * sex, birth and location have setters only; their values can be read back only through
     * toString.
     */
    private String sex;
    private String birth;
    private String location;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Values are printed unquoted, so a null field and the text null look the same.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uid=" + uid +
                ", uuid=" + uuid +
                ", userName=" + userName +
                ", email=" + email +
                ", openId=" + openId +
                ", nickName=" + nickName +
                ", iconUrl=" + iconUrl +
                ", sex=" + sex +
                ", birth=" + birth +
                ", location=" + location +
                '}';
    }

}
