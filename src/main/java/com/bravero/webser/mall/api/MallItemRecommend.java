/*
 * Lighter bean that repeats a subset of MallItemData's fields (title, prices, tags, url, counts,
 * sale state, seckill data and tag list) and adds specTagList and cusText. Setters store values as
 * given, getters return them, and no field is derived from another.
 */
package com.bravero.webser.mall.api;

public class MallItemRecommend {
	private String title;
	/**
	 * price and pricePro are Long values with no arithmetic here.
	 */
	private Long price;
	private String tags;
	private String url;
	private Integer saleVolume;
	private Long pricePro;
	/**
	 * holdQuantity and quantity are independent, and no remaining count is computed from them
	 * here.
	 */
	private Integer holdQuantity;
	private Integer quantity;
	private Long numIId;
	/**
	 * saleState defaults to 0, as in MallItemData, so an unset instance reads as state 0 rather
	 * than null.
	 */
	private Integer saleState = 0;
	private MallSeckillData secData;
	private MallTagList tagList;
	/**
	 * specTagList and cusText have no counterpart in MallItemData, so they are not filled by
	 * copying an item's fields and are set on their own.
	 */
	private MallSpecTagList specTagList;
	private Integer custom;
	private MallCustomText cusText;

	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setPrice(Long price) {
		this.price = price;
	}
	public Long getPrice() {
		return price;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getTags() {
		return tags;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setSaleVolume(Integer saleVolume) {
		this.saleVolume = saleVolume;
	}
	public Integer getSaleVolume() {
		return saleVolume;
	}
	public void setPricePro(Long pricePro) {
		this.pricePro = pricePro;
	}
	public Long getPricePro() {
		return pricePro;
	}
	public Integer getHoldQuantity() {
		return holdQuantity;
	}
	public void setHoldQuantity(Integer holdQuantity) {
		this.holdQuantity = holdQuantity;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	public void setNumIId(Long numIId) {
		this.numIId = numIId;
	}
	public Long getNumIId() {
		return numIId;
	}
	public Integer getSaleState() {
		return saleState;
	}
	public void setSaleState(Integer saleState) {
		this.saleState = saleState;
	}
	public MallSeckillData getSecData() {
		return secData;
	}
	public void setSecData(MallSeckillData secData) {
		this.secData = secData;
	}
	public MallTagList getTagList() {
		return tagList;
	}
	public void setTagList(MallTagList tagList) {
		this.tagList = tagList;
	}
	public MallSpecTagList getSpecTagList() {
		return specTagList;
	}
	public void setSpecTagList(MallSpecTagList specTagList) {
		this.specTagList = specTagList;
	}
	public Integer getCustom() {
		return custom;
	}
	public void setCustom(Integer custom) {
		this.custom = custom;
	}
	public MallCustomText getCusText() {
		return cusText;
	}
	public void setCusText(MallCustomText cusText) {
		this.cusText = cusText;
	}
	
}
