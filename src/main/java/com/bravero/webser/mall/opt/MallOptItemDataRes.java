/*
 * Response extending CommonRes that carries one MallItemData together with a did, a month range, a
 * gender string and a brandid. All of these are plain mutable properties with no validation.
 */
package com.bravero.webser.mall.opt;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.mall.api.MallItemData;

public class MallOptItemDataRes extends CommonRes {
	private MallItemData item;
	private Long did;
	/**
	 * startMonth and endMonth are independent boxed Integers. Nothing here checks that both are
	 * set or that the start does not exceed the end.
	 */
	private Integer startMonth;
	private Integer endMonth;
	private String gender;
	private Long brandid;
	
	public void setItem(MallItemData item) {
		this.item = item;
	}
	public MallItemData getItem() {
		return item;
	}

	public Long getDid() {
		return did;
	}

	public void setDid(Long did) {
		this.did = did;
	}

	public Integer getStartMonth() {
		return startMonth;
	}
	public void setStartMonth(Integer startMonth) {
		this.startMonth = startMonth;
	}
	public Integer getEndMonth() {
		return endMonth;
	}
	public void setEndMonth(Integer endMonth) {
		this.endMonth = endMonth;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public Long getBrandid() {
		return brandid;
	}
	public void setBrandid(Long brandid) {
		this.brandid = brandid;
	}
	
	
}
