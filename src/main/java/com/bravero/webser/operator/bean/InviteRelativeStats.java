/*
 * Mutable bean for one row of invite statistics, keyed by a stats date, a registration date, and a
 * channel number with its display name, plus six counts. The counts start at zero and the keys at
 * null. Each accessor reads or writes one field with no checks.
 */
package com.bravero.webser.operator.bean;

/**
 * 运营活动用户邀请统统计
 *
 */
public class InviteRelativeStats {
	/**
	 * Both dates are Strings stored as given, so callers decide the format; nothing here parses or
	 * compares them.
	 */
	private String statsDate;
	private String regDate;
	/**
	 * Channel and channelName are set separately and nothing keeps them consistent, so channel may
	 * stay null while a name is set.
	 */
	private Integer channel;
	private String channelName;
	private Integer userCount = 0;
	private Integer babyCount = 0;
	private Integer increasedActivities = 0;// 当天参与的活动数量
	private Integer inviteUserCount = 0;// 当天因邀请关注而注册并登录的用户数量,新邀请的用户（默认独家宝贝id）
	private Integer inviteCount = 0;// 新用户邀请关注的用户数量
	private Integer addRelativeUserCount = 0;// 当天添加亲情关注的用户数量
	private Integer addRelativeCount = 0;// 新用户添加关注的用户数量

	public Integer getChannel() {
		return channel;
	}
	public void setChannel(Integer channel) {
		this.channel = channel;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public Integer getUserCount() {
		return userCount;
	}
	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}
	public Integer getBabyCount() {
		return babyCount;
	}
	public void setBabyCount(Integer babyCount) {
		this.babyCount = babyCount;
	}
	public String getStatsDate() {
		return statsDate;
	}
	public void setStatsDate(String statsDate) {
		this.statsDate = statsDate;
	}

	public Integer getIncreasedActivities() {
		return increasedActivities;
	}

	public void setIncreasedActivities(Integer increasedActivities) {
		this.increasedActivities = increasedActivities;
	}

	public Integer getInviteUserCount() {
		return inviteUserCount;
	}

	public void setInviteUserCount(Integer inviteUserCount) {
		this.inviteUserCount = inviteUserCount;
	}

	public Integer getInviteCount() {
		return inviteCount;
	}

	public void setInviteCount(Integer inviteCount) {
		this.inviteCount = inviteCount;
	}

	public Integer getAddRelativeUserCount() {
		return addRelativeUserCount;
	}

	public void setAddRelativeUserCount(Integer addRelativeUserCount) {
		this.addRelativeUserCount = addRelativeUserCount;
	}

	public Integer getAddRelativeCount() {
		return addRelativeCount;
	}

	/**
	 * Setters store null as given, replacing the zero default, so a caller that unboxes a count
	 * must check it first.
	 */
	public void setAddRelativeCount(Integer addRelativeCount) {
		this.addRelativeCount = addRelativeCount;
	}

}
