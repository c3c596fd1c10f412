/*
 * Reports one outcome: a failure with code and message, or a success with untyped data.
 */
package com.m3839.sdk.common.contract;

public interface ResultCallback {
    void onFailure(int code, String msg);

    void onSuccess(Object data);
}
