/*
 * Holds a Sina account's screen name, SNS uid, token, expiry as an unparsed string and authTime as
 * a raw long, through bare accessors with no validation. Unset strings stay null and authTime
 * stays 0 until set.
 */
package com.dw.btime.shopping.engine;

public class SinaAccount {
    private String screenName;
    private String snsUid;
    private String token;
    private String expires;
    private long authTime;

    public String getScreenName() {
        return screenName;
    }
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
    public String getSnsUid() {
        return snsUid;
    }
    public void setSnsUid(String snsUid) {
        this.snsUid = snsUid;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getExpires() {
        return expires;
    }
    public void setExpires(String expires) {
        this.expires = expires;
    }
    public long getAuthTime() {
        return authTime;
    }
    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

}
