/*
 * Holds the same five fields as QQAccount in a separate type, with no conversion between the two.
 * The explicit null and 0 initializers match Java defaults, so a fresh instance returns null for
 * every string and 0 for authTime. Setters store values as given.
 */
package com.dw.btime.shopping.engine;

public class QQAuthInfo{
    private String token = null;
    private String expires = null;
    private String openId = null;
    private String screenName = null;
    private long authTime = 0;

	
	public String getScreenName() {
		return screenName;
	}
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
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
