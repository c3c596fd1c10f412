/*
 * Marker view for LoginFlowPresenter; it adds nothing to Callback.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.contract.Callback;

public interface LoginFlowView
    extends Callback
{
}
