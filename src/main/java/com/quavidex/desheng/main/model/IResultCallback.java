/*
 * A callback with a single method, for an operation that reports only success.
 */
package com.quavidex.desheng.main.model;

public interface IResultCallback {
    void onSuccess();
}
