/*
 * Carries one row of per-day, per-method figures: counts, cost and discount, stored ratios and
 * relative counts, plus a channel number. All values are boxed and stay null until set; nothing
 * here computes or checks them. CPAStatis.init reads device, cost, discount, userCountDivDevice
 * and babyCountDivDevice from these rows and unboxes them, so a row missing any of those fails
 * there.
 */
package com.bravero.webser.system.bean;

import java.util.Date;

/**
 * <pre>
 * 功能简述:
 * 日广告打开分析实体
 * 功能详述：
 *
 * </pre>
 */
public class DailyMethodCpa {

	/**
	 * Integer key with no default.
	 */
	private Integer id;

	private Date recordDate;

	private String method;

	/**
	 * clickCount and ctr are stored independently; nothing here keeps one consistent with the
	 * other.
	 */
	private Integer clickCount;

	private Float ctr;

	/**
	 * CPAStatis multiplies cost by discount to get discounted cost, so both must be set on any row
	 * it does not skip.
	 */
	private Float cost;

	private Float discount;

	/**
	 * An Integer count that CPAStatis adds to its paid-device total and multiplies by
	 * babyCountDivDevice to estimate paid babies.
	 */
	private Integer device;

	/**
	 * Per-row cost ratios as supplied by the caller; CPAStatis ignores these and recomputes its
	 * own ratios from summed cost and device.
	 */
	private Float orgCpa;

	private Float cpa;

	private Float cpb;
	
	private Float newUserRel;
	
	/**
	 * The ratio CPAStatis tests first: a row with a value of zero or less is left out of all its
	 * sums.
	 */
	private Float userCountDivDevice;
	
	private Float babyCountDivDevice;
	
	private Float babyCountDivUser;
	
	private Float newRelBabyCountDivDevice;
	
	private Float newRelBabyCountDivUser;
	
	/**
	 * Three relative figures stored as Floats, although the names suggest counts.
	 */
	private Float relative;
	
	private Float bindRel;
	
	private Float assisRel;
	
	/**
	 * An Integer here, whereas BabyAddRelativeInfo keeps its channel as a String.
	 */
	private Integer channel;

	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public Float getRelative() {
		return relative;
	}

	public void setRelative(Float relative) {
		this.relative = relative;
	}

	public Float getBindRel() {
		return bindRel;
	}

	public void setBindRel(Float bindRel) {
		this.bindRel = bindRel;
	}

	public Float getAssisRel() {
		return assisRel;
	}

	public void setAssisRel(Float assisRel) {
		this.assisRel = assisRel;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}

	public void setClickCount(Integer clickCount) {
		this.clickCount = clickCount;
	}

	public Integer getClickCount() {
		return clickCount;
	}

	public void setCtr(Float ctr) {
		this.ctr = ctr;
	}

	public Float getCtr() {
		return ctr;
	}

	public void setCost(Float cost) {
		this.cost = cost;
	}

	public Float getCost() {
		return cost;
	}

	public void setDiscount(Float discount) {
		this.discount = discount;
	}

	public Float getDiscount() {
		return discount;
	}

	public void setDevice(Integer device) {
		this.device = device;
	}

	public Integer getDevice() {
		return device;
	}

	public void setOrgCpa(Float orgCpa) {
		this.orgCpa = orgCpa;
	}

	public Float getOrgCpa() {
		return orgCpa;
	}

	public void setCpa(Float cpa) {
		this.cpa = cpa;
	}

	public Float getCpa() {
		return cpa;
	}

	public void setCpb(Float cpb) {
		this.cpb = cpb;
	}

	public Float getCpb() {
		return cpb;
	}

	public void setNewUserRel(Float newUserRel) {
		this.newUserRel = newUserRel;
	}

	public Float getNewUserRel() {
		return newUserRel;
	}

	public void setUserCountDivDevice(Float userCountDivDevice) {
		this.userCountDivDevice = userCountDivDevice;
	}

	public Float getUserCountDivDevice() {
		return userCountDivDevice;
	}

	public void setBabyCountDivDevice(Float babyCountDivDevice) {
		this.babyCountDivDevice = babyCountDivDevice;
	}

	public Float getBabyCountDivDevice() {
		return babyCountDivDevice;
	}

	public void setBabyCountDivUser(Float babyCountDivUser) {
		this.babyCountDivUser = babyCountDivUser;
	}

	public Float getBabyCountDivUser() {
		return babyCountDivUser;
	}

	public void setNewRelBabyCountDivDevice(Float newRelBabyCountDivDevice) {
		this.newRelBabyCountDivDevice = newRelBabyCountDivDevice;
	}

	public Float getNewRelBabyCountDivDevice() {
		return newRelBabyCountDivDevice;
	}

	public void setNewRelBabyCountDivUser(Float newRelBabyCountDivUser) {
		this.newRelBabyCountDivUser = newRelBabyCountDivUser;
	}

	public Float getNewRelBabyCountDivUser() {
		return newRelBabyCountDivUser;
	}

	
}
