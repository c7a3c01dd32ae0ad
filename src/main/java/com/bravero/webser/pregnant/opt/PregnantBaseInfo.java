package com.bravero.webser.pregnant.opt;

import java.io.Serializable;

/**
 * 说明:孕期产检日程 
 */
public class PregnantBaseInfo implements Serializable{
	/**
	 * Fixed serialization id for this schedule entry; keep it stable when adding fields.
	 */
	private static final long serialVersionUID = -8612705255173541267L;
	/**
	 * 主键
	 */
	private Integer id;  
	
	/**
	 * 预产期
	 */
	private Integer preDate;
	
	/**
	 * 胎儿大小
	 */
	private Integer crLength;
	
	/**
	 * 胎儿体重
	 */
	private Integer weight;
	
	/**
	 * 气象男tip
	 */
	private String tip;
	
	/**
	 * 待提醒项
	 * 用”;”隔开
	 */
	private String remindItems;
	
	/**
	 * 辅助工具内容项
	 * 用”;”隔开
	 */
	private String assistItems;
	
	/**
	 * 胎儿图片
	 */
	private String avatar;

	/**
	 * 小尺寸gif
	 */
	private String tinyAvatar;
	
	/**
	 * 主键
	 * @return id 主键
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * 主键
	 * @param id 主键
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 预产期
	 * @return preDate 预产期
	 */
	public Integer getPreDate() {
		// Stored as an Integer rather than a Date; callers decide what the number counts.
		return preDate;
	}

	/**
	 * 预产期
	 * @param preDate 预产期
	 */
	public void setPreDate(Integer preDate) {
		this.preDate = preDate;
	}

	/**
	 * 胎儿大小（cm）
	 * @return crLength 胎儿大小（cm）
	 */
	public Integer getCrLength() {
		return crLength;
	}

	/**
	 * 胎儿大小（cm）
	 * @param crLength 胎儿大小（cm）
	 */
	public void setCrLength(Integer crLength) {
		this.crLength = crLength;
	}

	/**
	 * 胎儿体重（g）
	 * @return weight 胎儿体重（g）
	 */
	public Integer getWeight() {
		return weight;
	}

	/**
	 * 胎儿体重（g）
	 * @param weight 胎儿体重（g）
	 */
	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	/**
	 * 气象男tip
	 * @return tip 气象男tip
	 */
	public String getTip() {
		return tip;
	}

	/**
	 * 气象男tip
	 * @param tip 气象男tip
	 */
	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * 待提醒项
	 * @return remindItems 待提醒项
	 */
	public String getRemindItems() {
		// Several remind items are packed into one string, separated by ";". An empty string means
		// no items.
		return remindItems;
	}

	/**
	 * 待提醒项
	 * @param remindItems 待提醒项
	 */
	public void setRemindItems(String remindItems) {
		this.remindItems = remindItems;
	}

	/**
	 * 辅助工具内容项
	 * @return assistItems 辅助工具内容项
	 */
	public String getAssistItems() {
		// Also ";"-separated; callers must split it the same way as the remind items.
		return assistItems;
	}

	/**
	 * 辅助工具内容项
	 * @param assistItems 辅助工具内容项
	 */
	public void setAssistItems(String assistItems) {
		this.assistItems = assistItems;
	}

	/**
	 * 胎儿图片
	 * @return avatar 胎儿图片
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * 胎儿图片
	 * @param avatar 胎儿图片
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Small gif variant of the fetus picture, kept apart from avatar.
	 */
	public String getTinyAvatar() {
		return tinyAvatar;
	}

	public void setTinyAvatar(String tinyAvatar) {
		this.tinyAvatar = tinyAvatar;
	}
}
