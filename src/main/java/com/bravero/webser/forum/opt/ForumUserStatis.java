/*
 * Holds per-user forum figures, keyed by a user id: counts of topics, replies and favors, plus
 * group and certification text. Each field has a plain getter and setter.
 */
package com.bravero.webser.forum.opt;

public class ForumUserStatis {

	/**
	 * The counts are boxed Integers, so each one stays null until it is set rather than defaulting
	 * to zero.
	 */
	private Integer topic;
	private Integer reply;
	private Integer favor;
	private Long uid;
	
	private String groups;
	private String certInfo;

	/**
	 * The count and id accessors are final, so a subclass cannot override them; the groups and
	 * certInfo accessors are not final.
	 */
	public final Integer getTopic() {
		return topic;
	}

	public final void setTopic(Integer topic) {
		this.topic = topic;
	}

	public final Integer getReply() {
		return reply;
	}

	public final void setReply(Integer reply) {
		this.reply = reply;
	}

	public final Integer getFavor() {
		return favor;
	}

	public final void setFavor(Integer favor) {
		this.favor = favor;
	}

	public final Long getUid() {
		return uid;
	}

	public final void setUid(Long uid) {
		this.uid = uid;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public String getGroups() {
		return groups;
	}

	public void setCertInfo(String certInfo) {
		this.certInfo = certInfo;
	}

	public String getCertInfo() {
		return certInfo;
	}
}
