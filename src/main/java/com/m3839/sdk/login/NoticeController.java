/*
 * Holds the listener type whose onConfirm NoticeDialog calls when positive is clicked, as the
 * tests show.
 */
package com.m3839.sdk.login;

public final class NoticeController
{
    public static interface NoticeConfirmListener
        extends NoticeDialog.NoticeListener
    {

        public abstract void onConfirm();
    }
}
