/*
 * Plain bean for one row of app download figures: an id, an OS code, a total, an increase and a
 * source string.
 */
package com.bravero.webser.market.api;

public class AppDownloadInfo {
	private Integer id;
	private Integer os;
	private Integer downloadNum;
	/**
	 * Kept separately from downloadNum; nothing here derives one from the other.
	 */
	private Integer increasedNum;
	private String from;

	public Integer getIncreasedNum() {
		return increasedNum;
	}

	public void setIncreasedNum(Integer increasedNum) {
		this.increasedNum = increasedNum;
	}

	public Integer getOs() {
		return os;
	}

	public void setOs(Integer os) {
		this.os = os;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setDownloadNum(Integer downloadNum) {
		this.downloadNum = downloadNum;
	}

	public Integer getDownloadNum() {
		return downloadNum;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}
}
