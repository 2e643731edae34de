package com.quavidex.desheng.http.bean;

import com.quavidex.desheng.http.BaseHttpBean;

/**
 * Server reply whose payload is one value of type T.
 */
public class BaseHttpBean2<T> extends BaseHttpBean {

    /**
     * Null until set, or when the reply carries no payload.
     */
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
