/*
 * Login failures with codes 3006 to 3009, after the 3001 to 3005 range of
 * com.m3839.sdk.common.result.ResultFactory. The two classes share a simple name, so code using
 * both must qualify one.
 */
package com.m3839.sdk.common.bean;

/**
 * Failures of the login flow, each with its own code.
 */
public class ResultFactory extends Result<Object> {
    public ResultFactory(int code, String msg) {
        super(code, msg);
    }

    /**
     * Each call builds a new instance, so a caller may change it through the setters without
     * touching another's.
     */
    public static ResultFactory createCancelled() {
        return new ResultFactory(3006, "用户取消");
    }

    public static ResultFactory createAuthError() {
        return new ResultFactory(3007, "授权失败");
    }

    public static ResultFactory createUserDataError() {
        return new ResultFactory(3008, "用户数据异常");
    }

    public static ResultFactory createLoginError() {
        return new ResultFactory(3009, "登录失败");
    }
}
