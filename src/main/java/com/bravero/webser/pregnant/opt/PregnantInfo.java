package com.bravero.webser.pregnant.opt;

/**
 * 说明:孕期信息服务部分输出
 */
public class PregnantInfo {
	 /**
     * 主键
     */
    private Integer id;

    /**
     * 预产期
     */
    private Integer preDate;

    /**
     * 胎儿大小（cm）
     */
    private Integer crLength;

    /**
     * 胎儿体重（g）
     */
    private Integer weight;

    /**
     * 气象男tip
     */
    private String tip;

    /**
     * 待提醒项
     */
    private String remindItems;

    /**
     * 辅助工具内容项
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
	 * Copies every field of a schedule entry into the output form. A null argument yields an empty
	 * PregnantInfo, never null.
	 */
	public static PregnantInfo makePregnantInfo(PregnantBaseInfo baseInfo){
		PregnantInfo pregnantInfo=new PregnantInfo();
		if(baseInfo!=null){
			pregnantInfo.setAssistItems(baseInfo.getAssistItems());
			pregnantInfo.setAvatar(baseInfo.getAvatar());
			pregnantInfo.setTinyAvatar(baseInfo.getTinyAvatar());
			pregnantInfo.setCrLength(baseInfo.getCrLength());
			pregnantInfo.setId(baseInfo.getId());
			// Unboxes and reboxes the Integer; a null preDate is copied as null.
			pregnantInfo.setPreDate(baseInfo.getPreDate()==null?null:baseInfo.getPreDate().intValue());
			pregnantInfo.setRemindItems(baseInfo.getRemindItems());
			pregnantInfo.setTip(baseInfo.getTip());
			pregnantInfo.setWeight(baseInfo.getWeight());
		}
		return pregnantInfo;
	}

	public String getTinyAvatar() {
		return tinyAvatar;
	}

	public void setTinyAvatar(String tinyAvatar) {
		this.tinyAvatar = tinyAvatar;
	}

	
}
