/*
 * Pairs a view with a presenter that the subclass creates.
 */
package com.m3839.sdk.common.flow;

import com.m3839.sdk.common.mvp.Presenter;
import com.m3839.sdk.common.mvp.UiView;

/**
 * A flow between a view and the presenter it creates.
 */
public abstract class BaseFlow {
    public final String tag = getClass().getSimpleName();
    public UiView view;
    public Presenter presenter;

    public BaseFlow(UiView view) {
        this.view = view;
        // view is assigned first so createPresenter may read it, but subclass fields are not yet
        // initialized during this superclass constructor, so createPresenter must not rely on
        // them.
        this.presenter = createPresenter();
    }

    public abstract Presenter createPresenter();
}
