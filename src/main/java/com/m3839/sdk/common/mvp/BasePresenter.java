/*
 * Abstract presenter base that keeps the Callback-typed model passed to its constructor and a tag
 * taken from the runtime class name.
 */
package com.m3839.sdk.common.mvp;

import com.m3839.sdk.common.contract.Callback;
import com.m3839.sdk.common.contract.IModel;

public abstract class BasePresenter<T extends Callback> implements IModel {
    public final String tag = getClass().getSimpleName();
    public T model;

    public BasePresenter(T model) {
        this.model = model;
    }
}
