/*
 * Marker type for presenters; IModel extends it and MvpPresenter implements it.
 */
package com.m3839.sdk.common.mvp;

public interface Presenter {
}
