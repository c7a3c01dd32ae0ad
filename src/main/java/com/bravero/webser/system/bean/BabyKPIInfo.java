/*
 * Carries one summary row of relaveCount, actiCount, babyCount and regTime. The two count-like
 * values are Strings while babyCount is an Integer and regTime a Date, so any arithmetic on the
 * String counts requires parsing by the caller.
 */
package com.bravero.webser.system.bean;

import java.util.Date;

public class BabyKPIInfo {

	private String relaveCount;
	
	private String actiCount;
	
	private Integer babyCount;
	
	private Date regTime;

	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}

	public Date getRegTime() {
		return regTime;
	}
	
	public void setBabyCount(Integer babyCount) {
		this.babyCount = babyCount;
	}

	public Integer getBabyCount() {
		return babyCount;
	}

	public void setRelaveCount(String relaveCount) {
		this.relaveCount = relaveCount;
	}

	public String getRelaveCount() {
		return relaveCount;
	}

	public void setActiCount(String actiCount) {
		this.actiCount = actiCount;
	}

	public String getActiCount() {
		return actiCount;
	}
}
