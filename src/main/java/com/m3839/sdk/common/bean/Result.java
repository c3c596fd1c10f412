/*
 * Typed layer over the plain result.Result: the setters write the inherited public fields, and
 * getMessage reads the same msg field as getMsg.
 */
package com.m3839.sdk.common.bean;

/**
 * A server reply: code, message and typed data.
 */
public class Result<T> extends com.m3839.sdk.common.result.Result {
    public Result() {
    }

    public Result(int code, String msg) {
        super(code, msg);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

    /**
     * The cast is unchecked, so a wrong data type shows up as a ClassCastException where the
     * caller uses the value, not here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T getData() {
        return (T) data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
