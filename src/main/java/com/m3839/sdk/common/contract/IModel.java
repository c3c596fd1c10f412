/*
 * Marker for models; extending Presenter lets any model be held where a Presenter is expected.
 */
package com.m3839.sdk.common.contract;

import com.m3839.sdk.common.mvp.Presenter;

public interface IModel extends Presenter {
}
