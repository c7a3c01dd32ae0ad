/*
 * Serializable record of one stored file, with every field boxed and null until set. The picture
 * and video fields such as width, height, duration, origTime and gpsInfo are plain optional
 * values; nothing here requires or forbids them for any fileType.
 */
package com.bravero.webser.file.api;

import java.io.Serializable;
import java.util.Date;

/**
 * A file stored on the server: its id, owner, secret and farm, its type, size, status and upload
 * time, and for pictures and videos the size in pixels, length, original time and GPS info.
 */
public class FileData implements Serializable {
	/**
	 * Changing it makes bytes serialized with 1L fail standard Java deserialization.
	 */
	private static final long serialVersionUID = 1L;

	private Long fid;
	private Long owner;
	/**
	 * secret is kept as a plain string and returned as is, without masking.
	 */
	private String secret;
	private Integer farm;
	private Integer fileType;
	/**
	 * size is a Long, so files above 2,147,483,647 bytes, about 2 GiB, fit where an Integer would
	 * overflow.
	 */
	private Long size;
	private Date uploadTime;
	private Integer status;
	private Integer width;
	private Integer height;
	private String name;
	/**
	 * No unit for duration is fixed in this class.
	 */
	private Integer duration;
	private Date origTime;
	/**
	 * gpsInfo is one unparsed string, not the scaled E6 integers used in LocationData.
	 */
	private String gpsInfo;
	/**
	 * orgFid is a second Long id held beside fid; nothing here links the two or checks that they
	 * differ.
	 */
	private Long orgFid;

	public Long getFid() {
		return fid;
	}
	public void setFid(Long fid) {
		this.fid = fid;
	}
	public Long getOwner() {
		return owner;
	}
	public void setOwner(Long owner) {
		this.owner = owner;
	}
	public String getSecret() {
		return secret;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public Integer getFarm() {
		return farm;
	}
	public void setFarm(Integer farm) {
		this.farm = farm;
	}
	public Integer getFileType() {
		return fileType;
	}
	public void setFileType(Integer fileType) {
		this.fileType = fileType;
	}
	public Long getSize() {
		return size;
	}
	public void setSize(Long size) {
		this.size = size;
	}
	public Date getUploadTime() {
		return uploadTime;
	}
	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getWidth() {
		return width;
	}
	public void setWidth(Integer width) {
		this.width = width;
	}
	public Integer getHeight() {
		return height;
	}
	public void setHeight(Integer height) {
		this.height = height;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getDuration() {
		return duration;
	}
	public void setDuration(Integer duration) {
		this.duration = duration;
	}
	public Date getOrigTime() {
		return origTime;
	}
	public void setOrigTime(Date origTime) {
		this.origTime = origTime;
	}
	public String getGpsInfo() {
		return gpsInfo;
	}
	public void setGpsInfo(String gpsInfo) {
		this.gpsInfo = gpsInfo;
	}
	public Long getOrgFid() {
		return orgFid;
	}
	public void setOrgFid(Long orgFid) {
		this.orgFid = orgFid;
	}
}
