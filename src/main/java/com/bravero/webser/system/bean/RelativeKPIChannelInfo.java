/*
 * Holds one row of per-channel figures for a regTime: registered users, active users, baby
 * creators, babies, relatives, bindings and invites. Both the numeric channel and its channelName
 * are stored, with nothing keeping the two in step. Every count is a boxed Integer left null until
 * set, so callers must handle null before doing arithmetic.
 */
package com.bravero.webser.system.bean;

import java.util.Date;

public class RelativeKPIChannelInfo {

	private Date regTime;
	
	private Integer channel;
	/**
	 * Registration count for the channel on regTime; no link to the other counts is enforced.
	 */
	private Integer regUserCount;
	
	private String channelName;
	
	private Integer userActiveCount;
	
	/**
	 * Creator counts and the baby count are independent values; nothing checks that the active
	 * count stays within the total.
	 */
	private Integer babyCreatorCount;
	private Integer babyCreatorActiveCount;
	private Integer babyCount;
	
	/**
	 * The reltiveCount spelling carries over to its getter and setter, so it is the property name
	 * callers must use.
	 */
	private Integer relBindCount;
	private Integer reltiveCount;
	private Integer relativeActiveCount;
	
	/**
	 * Two further activity counts with no defaults, set only by their setters.
	 */
	private Integer guarRelativeActiveCount;
	private Integer babyActiCount;
	
	/**
	 * inviteCount and inviteTotalCount are stored separately; nothing here derives one from the
	 * other or compares them.
	 */
	private Integer inviteCount;
	private Integer inviteTotalCount;
	
	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}

	public Date getRegTime() {
		return regTime;
	}
	
	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public Integer getChannel() {
		return channel;
	}

	public void setRegUserCount(Integer regUserCount) {
		this.regUserCount = regUserCount;
	}

	public Integer getRegUserCount() {
		return regUserCount;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setUserActiveCount(Integer userActiveCount) {
		this.userActiveCount = userActiveCount;
	}

	public Integer getUserActiveCount() {
		return userActiveCount;
	}

	public void setBabyCreatorCount(Integer babyCreatorCount) {
		this.babyCreatorCount = babyCreatorCount;
	}

	public Integer getBabyCreatorCount() {
		return babyCreatorCount;
	}

	public void setBabyCreatorActiveCount(Integer babyCreatorActiveCount) {
		this.babyCreatorActiveCount = babyCreatorActiveCount;
	}

	public Integer getBabyCreatorActiveCount() {
		return babyCreatorActiveCount;
	}

	public void setBabyCount(Integer babyCount) {
		this.babyCount = babyCount;
	}

	public Integer getBabyCount() {
		return babyCount;
	}

	public void setRelBindCount(Integer relBindCount) {
		this.relBindCount = relBindCount;
	}

	public Integer getRelBindCount() {
		return relBindCount;
	}

	public void setReltiveCount(Integer reltiveCount) {
		this.reltiveCount = reltiveCount;
	}

	public Integer getReltiveCount() {
		return reltiveCount;
	}

	public void setRelativeActiveCount(Integer relativeActiveCount) {
		this.relativeActiveCount = relativeActiveCount;
	}

	public Integer getRelativeActiveCount() {
		return relativeActiveCount;
	}

	public void setGuarRelativeActiveCount(Integer guarRelativeActiveCount) {
		this.guarRelativeActiveCount = guarRelativeActiveCount;
	}

	public Integer getGuarRelativeActiveCount() {
		return guarRelativeActiveCount;
	}

	public void setBabyActiCount(Integer babyActiCount) {
		this.babyActiCount = babyActiCount;
	}

	public Integer getBabyActiCount() {
		return babyActiCount;
	}

	public void setInviteCount(Integer inviteCount) {
		this.inviteCount = inviteCount;
	}

	public Integer getInviteCount() {
		return inviteCount;
	}

	public void setInviteTotalCount(Integer inviteTotalCount) {
		this.inviteTotalCount = inviteTotalCount;
	}

	public Integer getInviteTotalCount() {
		return inviteTotalCount;
	}
}
