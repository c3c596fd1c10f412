/*
 * Base result with public code, msg and data fields; the no-argument constructor leaves code at 0
 * and msg and data null.
 */
package com.m3839.sdk.common.result;

/**
 * A result code with its message and data.
 */
public class Result {
    public int code;
    public String msg;
    public Object data;

    public Result() {
    }

    public Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
