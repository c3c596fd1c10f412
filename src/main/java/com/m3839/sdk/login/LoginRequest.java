/*
 * The request starts inside setCallback, so each call sends a new login. loading is true from the
 * send until either reply arrives. The LoginResult handed back on success has its data swapped for
 * an AccountInfo built from storage.
 */
package com.m3839.sdk.login;

import android.text.TextUtils;

import com.m3839.sdk.common.bean.Result;
import com.m3839.sdk.common.bean.ResultFactory;
import com.m3839.sdk.common.contract.IModel;
import com.m3839.sdk.common.contract.ResultCallback;
import com.m3839.sdk.common.mvp.Callback;
import com.m3839.sdk.common.util.LoginStorage;

/**
 * LoginPresenter's model: checks the account stored on the device with the server.
 */
public final class LoginRequest
    implements IModel, LoginView
{

    public final LoginPresenter presenter;

    public ResultCallback callback;

    public boolean loading;

    public LoginRequest(LoginPresenter loginpresenter)
    {
        presenter = loginpresenter;
    }

    @Override
    public final boolean isLoading()
    {
        return loading;
    }

    /**
     * Stores the callback and logs in the stored account; the callback gets the LoginResult, whose
     * data is the account, or onFailure when nothing is stored or the request fails.
     */
    @Override
    public final void setCallback(ResultCallback resultcallback)
    {
        callback = resultcallback;
        String user = LoginStorage.getUserInfo();
        if(TextUtils.isEmpty(user))
        {
            // With nothing stored this fails at once with the user-data error, and loading stays
            // false.
            Result result = ResultFactory.createUserDataError();
            callback.onFailure(result.getCode(), result.getMessage());
            return;
        }
        // Expects the three-part layout written by saveLoginInfo; type and token are taken as
        // parts 1 and 2.
        String as[] = user.split("\\|");
        final AccountInfo info = new AccountInfo();
        info.userId = as[0];
        info.nickname = LoginStorage.getNickname();
        loading = true;
        // The presenter gets a null view; login, as shown, never uses it.
        new LoginFlowPresenter(null).login(as[0], info.nickname, as[1], as[2], new Callback() {

            @Override
            public final void onError(int i, String s)
            {
                loading = false;
                callback.onFailure(i, s);
            }

            @Override
            public final void onSuccess(Object obj)
            {
                loading = false;
                LoginResult loginresult = (LoginResult)obj;
                // Replaces the flow's LoginData, so callers read the stored uid and nick while
                // validity and realNameMode stay 0.
                loginresult.data = info;
                callback.onSuccess(loginresult);
            }
        });
    }
}
