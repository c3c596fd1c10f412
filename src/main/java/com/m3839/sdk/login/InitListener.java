/*
 * onInited means init had already run and no request was sent; onInitSuccess gets fresh game/init
 * data.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.result.ResultFactory;

public interface InitListener
{

    public abstract void onInitSuccess(AccountInfo accountinfo);

    public abstract void onInited();

    public abstract void onInitFailure(ResultFactory resultfactory);
}
