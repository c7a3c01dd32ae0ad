/*
 * Mutable result of an update check: a new-version flag, the latest version code, a download URL,
 * updateTime as a raw long and a description, each behind bare accessors. Nothing ties the flag to
 * the version code. Defaults are false, 0 and null.
 */
package com.dw.btime.shopping.engine;

public class UpdateVersionItem {
    private boolean hasNewVersion;
    private int lastVersionCode;
	private String downloadUrl;
    private long updateTime;
	private String des;
	
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public boolean isHasNewVersion() {
		return hasNewVersion;
	}
	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public int getLastVersionCode() {
		return lastVersionCode;
	}
	public void setLastVersionCode(int lastVersionCode) {
		this.lastVersionCode = lastVersionCode;
	}

}
