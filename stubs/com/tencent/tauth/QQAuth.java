/*
 * Keeps the token, its expiry time and the open id in memory only, and a session counts as valid
 * while both are set and unexpired.
 */
package com.tencent.tauth;

import android.content.Context;

/**
 * Stand-in for the QQ SDK (not the real SDK): the app's QQ authorization record (token, expiry,
 * open id), kept in memory.
 */
public class QQAuth {
    private final String appId;
    private String accessToken;
    private long expiresAt;
    private String openId;

    private QQAuth(String appId) {
        this.appId = appId;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public String getAppId() {
        return appId;
    }

    /**
     * expiresIn is the lifetime in seconds, as the login hands it back.
     */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (Exception e) {
            seconds = 0;
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }

    public void setOpenId(Context context, String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
