/*
 * Reports an outcome: an error with code and message, or a success with untyped data.
 */
package com.m3839.sdk.common.mvp;

public interface Callback {
    void onError(int code, String msg);

    void onSuccess(Object data);
}
