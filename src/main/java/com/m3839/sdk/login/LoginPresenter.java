/*
 * Maps login replies onto the LoginResultCallback view. createHandler returns a LoginRequest bound
 * to this presenter. isReady and requestLogin treat the handler field as a LoginView, and
 * requestLogin installs a callback on it. Replies that arrive after the view is closed are
 * dropped. Code 1000 stores the user id and nickname and marks the SDK logged in before onSuccess;
 * 1102 marks it logged out and passes the data to onRefresh; any other code marks it logged out
 * and reports onError.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.contract.IModel;
import com.m3839.sdk.common.contract.ResultCallback;
import com.m3839.sdk.common.presenter.MvpPresenter;
import com.m3839.sdk.common.result.Result;

public final class LoginPresenter extends MvpPresenter implements LoginListener {
    public LoginPresenter(LoginResultCallback view) {
        super(view);
    }

    @Override
    public final IModel createHandler() {
        return new LoginRequest(this);
    }

    public final boolean isReady() {
        return ((LoginView) handler).isLoading();
    }

    public final void requestLogin() {
        ((LoginView) handler).setCallback(new ResultCallback() {
            @Override
            public final void onFailure(int code, String msg) {
                if (((LoginResultCallback) view).isClosed())
                    return;
                ((LoginResultCallback) view).onError(code, msg);
            }

            @Override
            public final void onSuccess(Object data) {
                // The data must be a LoginResult, and for codes 1000 and 1102 its payload an
                // AccountInfo; any other type throws ClassCastException.
                Result result = (LoginResult) data;
                if (((LoginResultCallback) view).isClosed())
                    return;
                int code = result.getCode();
                switch (code) {
                    case 1000: {
                        SdkCore.getInstance().setUserId(((AccountInfo) result.getData()).getUserId());
                        SdkCore.getInstance().setNickname(((AccountInfo) result.getData()).getNickname());
                        SdkCore.getInstance().setLoggedIn(true);
                        ((LoginResultCallback) view).onSuccess((AccountInfo) result.getData());
                        break;
                    }
                    case 1102: {
                        SdkCore.getInstance().setLoggedIn(false);
                        ((LoginResultCallback) view).onRefresh((AccountInfo) result.getData());
                        break;
                    }
                    default: {
                        SdkCore.getInstance().setLoggedIn(false);
                        ((LoginResultCallback) view).onError(result.getCode(), result.getMsg());
                    }
                }
            }
        });
    }
}
