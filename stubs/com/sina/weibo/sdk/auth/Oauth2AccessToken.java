package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK (not the real SDK): a Weibo token and its expiry.
 */
public class Oauth2AccessToken {
    private final String token;
    private final long expiresTime;

    /**
     * expiresIn is the lifetime in seconds from now.
     */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (Exception e) {
            seconds = 0;
        }
        this.expiresTime = System.currentTimeMillis() + seconds * 1000L;
    }

    public String getToken() {
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }
}
