/*
 * A callback that receives one value of type T.
 */
package com.quavidex.desheng.main.model;

public interface IDataCallback<T> {
    void onResult(T data);
}
