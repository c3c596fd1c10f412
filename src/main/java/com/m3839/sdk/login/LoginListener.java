/*
 * Marker listener type for login that adds nothing to Listener.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.mvp.Listener;

public interface LoginListener
    extends Listener
{
}
