/*
 * Mutable pair of bid and pid strings; the no-arg constructor leaves both null until they are set.
 */
package com.selviro.ai.data;

/**
 * 允许授权的品牌 id / 产品 id
 */
public class AuthCodeLimit {

    private String bid;
    private String pid;

    public AuthCodeLimit() {
    }

    public AuthCodeLimit(String bid, String pid) {
        this.bid = bid;
        this.pid = pid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

}
