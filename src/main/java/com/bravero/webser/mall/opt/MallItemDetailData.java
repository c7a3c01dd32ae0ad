/*
 * Item detail record that extends MallItemData with a weight and a size kept as text, plus four
 * Long fields. Every field starts null and changes only through its setter, with no checks or
 * conversions.
 */
package com.bravero.webser.mall.opt;

import com.bravero.webser.mall.api.MallItemData;

public class MallItemDetailData extends MallItemData{
	/**
	 * Weight and size are stored exactly as passed, so any parsing or unit handling is left to
	 * callers.
	 */
	private String itemWeight;
	private String itemSize;
	private Long countryId;
	private Long repositoryId;
	private Long cid;
	private Long sid;

	public void setItemWeight(String itemWeight) {
		this.itemWeight = itemWeight;
	}

	public String getItemWeight() {
		return itemWeight;
	}

	public void setItemSize(String itemSize) {
		this.itemSize = itemSize;
	}

	public String getItemSize() {
		return itemSize;
	}

	public Long getCountryId() {
		return countryId;
	}

	public void setCountryId(Long countryId) {
		this.countryId = countryId;
	}

	public Long getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(Long repositoryId) {
		this.repositoryId = repositoryId;
	}

	public Long getCid() {
		return cid;
	}

	public void setCid(Long cid) {
		this.cid = cid;
	}

	public Long getSid() {
		return sid;
	}

	public void setSid(Long sid) {
		this.sid = sid;
	}
	
	
}
