/*
 * Channel statistics for one channel at one recordDate: counts of devices, registrations, babies
 * and relatives, spend and CPA figures, and per-device and per-user averages. The class computes
 * nothing. Every field is a boxed value set by a caller, so a metric that is never filled in stays
 * null rather than zero.
 */
package com.bravero.webser.system.api;

import java.util.Date;

public class ChannelStatisData {
	/**
	 * Boxed like every other field, so a record built in memory has a null id until one is
	 * assigned.
	 */
	private Integer id;
	private Date recordDate;
	private Integer channel;
	private String chanelName;
	private Integer devCount;
	private Integer regCount;
	private Integer babyCount;
	private Integer paidDevice;
	/**
	 * Money and rate fields are Float, which keeps only about seven significant decimal digits.
	 * For example, 16777217 cannot be held exactly and is stored as 16777216, so large totals lose
	 * their low digits.
	 */
	private Float cost;
	private Integer relativeCount;
	private Float discount;
	/**
	 * orgCpa and cpa are stored separately. Nothing here derives one from the other, from cost or
	 * from discount.
	 */
	private Float orgCpa;
	private Float cpa;
	private Float cpb;
	/**
	 * bindRelCount, assistRelCount and newRelCount are independent counts. Nothing here checks
	 * that they add up to relativeCount.
	 */
	private Integer bindRelCount;
	private Integer assistRelCount;
	private Integer newRelCount;
	/**
	 * The five ratio fields are stored, not computed. Changing devCount, regCount or babyCount
	 * does not update them. If a caller derives them by float division, for example 150 over 100
	 * gives 1.5, a zero denominator gives NaN or Infinity rather than an exception.
	 */
	private Float userCountDivDevice; // 每台设备用户均值
	private Float babyCountDivDevice; // 每台设备宝宝均值
	private Float babyCountDivUser; // 每个用户绑定宝宝均值
	private Float newRelBabyCountDivDevice; // 每台新设备含宝宝数
	private Float newRelBabyCountDivUser; // 每个新用户绑定宝宝均值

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

	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public void setChanelName(String chanelName) {
		this.chanelName = chanelName;
	}

	public String getChanelName() {
		return chanelName;
	}

	public void setDevCount(Integer devCount) {
		this.devCount = devCount;
	}

	public Integer getDevCount() {
		return devCount;
	}

	public void setRegCount(Integer regCount) {
		this.regCount = regCount;
	}

	public Integer getRegCount() {
		return regCount;
	}

	public void setBabyCount(Integer babyCount) {
		this.babyCount = babyCount;
	}

	public Integer getBabyCount() {
		return babyCount;
	}

	public void setPaidDevice(Integer paidDevice) {
		this.paidDevice = paidDevice;
	}

	public Integer getPaidDevice() {
		return paidDevice;
	}

	public void setCost(Float cost) {
		this.cost = cost;
	}

	public Float getCost() {
		return cost;
	}

	public void setRelativeCount(Integer relativeCount) {
		this.relativeCount = relativeCount;
	}

	public Integer getRelativeCount() {
		return relativeCount;
	}

	public void setDiscount(Float discount) {
		this.discount = discount;
	}

	public Float getDiscount() {
		return discount;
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

	public void setBindRelCount(Integer bindRelCount) {
		this.bindRelCount = bindRelCount;
	}

	public Integer getBindRelCount() {
		return bindRelCount;
	}

	public void setAssistRelCount(Integer assistRelCount) {
		this.assistRelCount = assistRelCount;
	}

	public Integer getAssistRelCount() {
		return assistRelCount;
	}

	public void setNewRelCount(Integer newRelCount) {
		this.newRelCount = newRelCount;
	}

	public Integer getNewRelCount() {
		return newRelCount;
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
