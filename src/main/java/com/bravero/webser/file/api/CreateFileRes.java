/*
 * Extends the common response with a file id, a secret string and an upload URL. Each is a
 * separate nullable property with no checks.
 */
package com.bravero.webser.file.api;

import com.bravero.webser.commons.api.CommonRes;

public class CreateFileRes extends CommonRes {
	private Long fid;
	private String secret;
	private String uploadUrl;
	
	public Long getFid() {
		return fid;
	}
	public void setFid(Long fid) {
		this.fid = fid;
	}
	public String getSecret() {
		return secret;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public String getUploadUrl() {
		return uploadUrl;
	}
	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}
}
