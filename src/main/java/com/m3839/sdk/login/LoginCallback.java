package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.ResultFactory;

public interface LoginCallback
{

    public abstract void onError(int i, String s);

    public abstract void onSuccess(ResultFactory resultfactory);
}
