/*
 * An empty marker interface.
 */
package com.m3839.sdk.common.contract;

public interface Callback {
}
