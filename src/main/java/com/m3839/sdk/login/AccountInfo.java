/*
 * Plain holder whose public fields callers fill directly: InitManager sets validity and
 * realNameMode, LoginRequest sets userId and nickname, and fields never set stay null or 0.
 */
package com.m3839.sdk.login;

/**
 * An account as the server describes it: the user, and the login validity and real-name mode of the game.
 */
public final class AccountInfo
{

    public String userId;
    public String nickname;
    public int validity;
    public int realNameMode;

    public final String getUserId()
    {
        return userId;
    }

    public final String getNickname()
    {
        return nickname;
    }

    public final int getValidity()
    {
        return validity;
    }

    public final int getRealNameMode()
    {
        return realNameMode;
    }
}
