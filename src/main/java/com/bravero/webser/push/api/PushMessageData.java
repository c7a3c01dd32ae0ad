package com.bravero.webser.push.api;

public class PushMessageData {
	/**
	 * Message type value for plain notifications. It equals zero, which is also the default of an
	 * unset int.
	 */
	public static final int TYPE_NOTIFICATION = 0x00;
	
	/**
	 * Boxed fields can be null, which lets an unset value be told apart from zero.
	 */
	private Integer msgType;
	
	private String msgText;
	
	/**
	 * Unread counts per category, each matching one of the IPush push types.
	 */
	private Integer unreadMsg;
	
	private Integer unreadNotifi;
	
	private Integer unreadNews;
	
	private Integer unreadForum;
	
	private Integer unreadLib;
	
	/**
	 * Id of the user the message is for.
	 */
	private Long	uid;

	private Integer type;
	
	private Integer soundId;
	
	private Integer vibrateId;
	
	private Integer lightId;
	
	/**
	 * Expected to hold one of the IPush PUSH_ACTION values.
	 */
	private Integer action;

	/**
	 * @return the messageType
	 */
	public final Integer getMsgType() {
		return msgType;
	}

	/**
	 * @param messageType the messageType to set
	 */
	public final void setMsgType(Integer messageType) {
		this.msgType = messageType;
	}

	/**
	 * @return the msgText
	 */
	public final String getMsgText() {
		return msgText;
	}

	/**
	 * @param msgText the msgText to set
	 */
	public final void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	/**
	 * @return the unreadMsg
	 */
	public final Integer getUnreadMsg() {
		return unreadMsg;
	}

	/**
	 * @param unreadMsg the unreadMsg to set
	 */
	public final void setUnreadMsg(Integer unreadMsg) {
		this.unreadMsg = unreadMsg;
	}

	/**
	 * @return the unreadNotifi
	 */
	public final Integer getUnreadNotifi() {
		return unreadNotifi;
	}

	/**
	 * @param unreadNotifi the unreadNotifi to set
	 */
	public final void setUnreadNotifi(Integer unreadNotifi) {
		this.unreadNotifi = unreadNotifi;
	}

	/**
	 * @return the unreadNews
	 */
	public final Integer getUnreadNews() {
		return unreadNews;
	}

	/**
	 * @param unreadNews the unreadNews to set
	 */
	public final void setUnreadNews(Integer unreadNews) {
		this.unreadNews = unreadNews;
	}

	/**
	 * @return the uid
	 */
	public final Long getUid() {
		return uid;
	}

	/**
	 * @param uid the uid to set
	 */
	public final void setUid(Long uid) {
		this.uid = uid;
	}

	public void setUnreadForum(Integer unreadForum) {
		this.unreadForum = unreadForum;
	}

	public Integer getUnreadForum() {
		return unreadForum;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setSoundId(Integer soundId) {
		this.soundId = soundId;
	}

	public Integer getSoundId() {
		return soundId;
	}

	public void setVibrateId(Integer vibrateId) {
		this.vibrateId = vibrateId;
	}

	public Integer getVibrateId() {
		return vibrateId;
	}

	public void setLightId(Integer lightId) {
		this.lightId = lightId;
	}

	public Integer getLightId() {
		return lightId;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public Integer getAction() {
		return action;
	}

	public void setUnreadLib(Integer unreadLib) {
		this.unreadLib = unreadLib;
	}

	public Integer getUnreadLib() {
		return unreadLib;
	}
}
