/*
 * Builds the SDK's general results: code 100 from loginSuccess, and 3001 to 3005 from paramError
 * through antiAddictionExit.
 */
package com.m3839.sdk.common.result;

/**
 * The SDK's own results, each with its own code.
 */
public class ResultFactory extends Result {
    public ResultFactory(int code, String msg) {
        super(code, msg);
    }

    /**
     * Each call makes a new instance, so callers never share one result object.
     */
    public static ResultFactory loginSuccess() {
        return new ResultFactory(100, "登录成功");
    }

    public static ResultFactory paramError() {
        return new ResultFactory(3001, "参数错误");
    }

    public static ResultFactory notInitialized() {
        return new ResultFactory(3002, "SDK未初始化");
    }

    public static ResultFactory loginCancel() {
        return new ResultFactory(3003, "取消登录");
    }

    public static ResultFactory logout() {
        return new ResultFactory(3004, "已退出登录");
    }

    public static ResultFactory antiAddictionExit() {
        return new ResultFactory(3005, "防沉迷退出游戏");
    }
}
