package com.bravero.webser.push.api;

/**
 * A smaller copy of PushMessageData. It has no unreadLib, sound, vibrate, light or action fields.
 */
public class XinGeMessageData {
	/**
	 * Tag string used to label Xinge messages.
	 */
	public static final String xgMsgTag = "xinGeMsg";

	/**
	 * Holds the same value as PushMessageData.TYPE_NOTIFICATION; keep the two equal.
	 */
	public static final int TYPE_NOTIFICATION = 0x00;
	
	private Integer msgType;
	
	private String msgText;
	
	private Integer unreadMsg;
	
	private Integer unreadNotifi;
	
	private Integer unreadNews;
	
	private Integer unreadForum;
	
	private Long	uid;

	private Integer type;
	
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
	
}
