/*
 * Outcome contract for a login: a failure carrying a ResultFactory, or a success with a code and a
 * string.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.result.ResultFactory;

public interface LoginCallback
{

    public abstract void onFailure(ResultFactory resultfactory);

    public abstract void onSuccess(int i, String s);
}
