/*
 * One logged-in user. The four login fields are fixed at construction, while the access token is
 * mutable and stays null until setToken runs. loginToken is what the login source gave; token is
 * the access token fetched later.
 */
package com.m3839.sdk.login.model;

/**
 * The logged-in user: id, nick, login type and login token, and the access token.
 */
public class UserInfo {
    private final String userId;
    private final String nick;
    private final String type;
    private final String loginToken;
    private String token;

    public UserInfo(String userId, String nick, String type, String loginToken) {
        this.userId = userId;
        this.nick = nick;
        this.type = type;
        this.loginToken = loginToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getType() {
        return type;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
