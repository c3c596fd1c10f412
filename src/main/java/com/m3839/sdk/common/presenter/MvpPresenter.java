/*
 * A presenter that keeps its view and creates its model through createHandler.
 */
package com.m3839.sdk.common.presenter;

import com.m3839.sdk.common.contract.IModel;
import com.m3839.sdk.common.mvp.Presenter;
import com.m3839.sdk.common.mvp.UiView;

/**
 * A presenter between a view and the model (handler) it creates.
 */
public abstract class MvpPresenter implements Presenter {
    public UiView view;
    public IModel handler;

    public MvpPresenter(UiView view) {
        this.view = view;
        // createHandler runs after view is set but before any subclass field initializer, so it
        // must not rely on subclass state.
        this.handler = createHandler();
    }

    public abstract IModel createHandler();
}
