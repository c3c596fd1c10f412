/*
 * Empty holder class with a private constructor; it declares no dimension members.
 */
package com.m3839.sdk.login;

public final class R$dimen {
    private R$dimen() {
    }
}
