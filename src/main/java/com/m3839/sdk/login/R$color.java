/*
 * Empty holder class with a private constructor; it declares no color members.
 */
package com.m3839.sdk.login;

public final class R$color {
    private R$color() {
    }
}
