/*
 * Mutable bean for an item's full detail: text, prices, stock counts, list and delist dates,
 * images, models, props, recommendations, comment, seller, brand, shipping and cart-rebate tips.
 * Setters store values and references unchanged and getters return them, and no field is derived
 * from another. Most fields start null. saleState starts at 0, and isLiked and showQuantity start
 * at false, so those three read as defined values on a freshly built object.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.mall.api.sale.SaleCartRebateTip;
import com.bravero.webser.mall.api.sale.SaleShipInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MallItemData {
	private Long numIId;
	private String title;
	private Date createTime;
	private String desc;
	/**
	 * models, itemImgs and props keep the list reference passed in. Adding to the caller's list
	 * after setting it also changes what the getter returns.
	 */
	private List<MallItemModel> models;
	/**
	 * quantity and holdQuantity are independent Integer fields, and this class computes no
	 * remaining count from them.
	 */
	private Integer quantity;
	/**
	 * listTime and delistTime are kept as given, with no check that one comes before the other.
	 */
	private Date listTime;
	private Date delistTime;
	private List<MallItemImg> itemImgs;
	/**
	 * price, postFee and pricePro are Long values with no arithmetic here, so any total is worked
	 * out outside this class.
	 */
	private Long price;
	private MallSeller seller;
	private Integer saleVolume;
	private String tags;
	private Integer status;
	private Long postFee;
	private Long pricePro;
	private Integer holdQuantity;
	private String url;
	private MallTagList tagList;
	private List<MallItemPropData> props;
	/**
	 * recommends is typed as ArrayList, unlike models, itemImgs and props which use List, so its
	 * setter needs an ArrayList instance.
	 */
	private ArrayList<MallItemRecommend> recommends;
	private String intro;
	/**
	 * comment, secData, brand, shipInfo and cartRebateTip are nested objects held by reference and
	 * null until set.
	 */
	private MallItemComment comment;
	/**
	 * saleState defaults to 0 rather than null, so getSaleState returns 0 until a setter overrides
	 * it. Passing null to setSaleState replaces that default with null.
	 */
	private Integer saleState = 0;
	private Integer global;
	private MallSeckillData secData;
	/**
	 * isLiked defaults to false. Its accessors are named getIsLiked and setIsLiked, so by
	 * JavaBeans naming the property is isLiked rather than liked.
	 */
	private Boolean isLiked = false;
	private Integer showCount;
	/**
	 * inactiveId is a separate Long and is not derived from status or saleState.
	 */
	private Long inactiveId;
	/**
	 * limitCount and custom repeat same-named fields on MallGoods and MallItemRecommend, and
	 * copying values between these objects is left to callers.
	 */
	private Integer limitCount;
	private Integer custom;
	private String remark;
	/**
	 * rate is the only Double field, and it is stored as given with no rounding.
	 */
	private Double rate;
	private MallBrand brand;
	private SaleShipInfo shipInfo;
	private SaleCartRebateTip cartRebateTip;
	private String secret;
	private String saleTip;
	private String recommendTitle;
	/**
	 * showQuantity starts false, so it reads false unless a caller sets it.
	 */
	private Boolean showQuantity = false;
	private String detailUrl;

	public void setNumIId(Long numIId) {
		this.numIId = numIId;
	}
	public Long getNumIId() {
		return numIId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDesc() {
		return desc;
	}
	public void setModels(List<MallItemModel> models) {
		this.models = models;
	}
	public List<MallItemModel> getModels() {
		return models;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setListTime(Date listTime) {
		this.listTime = listTime;
	}
	public Date getListTime() {
		return listTime;
	}
	public void setDelistTime(Date delistTime) {
		this.delistTime = delistTime;
	}
	public Date getDelistTime() {
		return delistTime;
	}
	public void setItemImgs(List<MallItemImg> itemImgs) {
		this.itemImgs = itemImgs;
	}
	public List<MallItemImg> getItemImgs() {
		return itemImgs;
	}
	public void setPrice(Long price) {
		this.price = price;
	}
	public Long getPrice() {
		return price;
	}
	public void setSeller(MallSeller seller) {
		this.seller = seller;
	}
	public MallSeller getSeller() {
		return seller;
	}
	public void setSaleVolume(Integer saleVolume) {
		this.saleVolume = saleVolume;
	}
	public Integer getSaleVolume() {
		return saleVolume;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getTags() {
		return tags;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getStatus() {
		return status;
	}
	public void setPostFee(Long postFee) {
		this.postFee = postFee;
	}
	public Long getPostFee() {
		return postFee;
	}
	public void setPricePro(Long pricePro) {
		this.pricePro = pricePro;
	}
	public Long getPricePro() {
		return pricePro;
	}
	public void setHoldQuantity(Integer holdQuantity) {
		this.holdQuantity = holdQuantity;
	}
	public Integer getHoldQuantity() {
		return holdQuantity;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public MallTagList getTagList() {
		return tagList;
	}
	public void setTagList(MallTagList tagList) {
		this.tagList = tagList;
	}
	public List<MallItemPropData> getProps() {
		return props;
	}
	public void setProps(List<MallItemPropData> props) {
		this.props = props;
	}
	public ArrayList<MallItemRecommend> getRecommends() {
		return recommends;
	}
	public void setRecommends(ArrayList<MallItemRecommend> recommends) {
		this.recommends = recommends;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public MallItemComment getComment() {
		return comment;
	}
	public void setComment(MallItemComment comment) {
		this.comment = comment;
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
	public Boolean getIsLiked() {
		return isLiked;
	}
	public void setIsLiked(Boolean isLiked) {
		this.isLiked = isLiked;
	}
	public Integer getGlobal() {
		return global;
	}
	public void setGlobal(Integer global) {
		this.global = global;
	}
	public void setLimitCount(Integer limitCount) {
		this.limitCount = limitCount;
	}
	public Integer getLimitCount() {
		return limitCount;
	}
	public Integer getCustom() {
		return custom;
	}
	public void setCustom(Integer custom) {
		this.custom = custom;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Integer getShowCount() {
		return showCount;
	}
	public void setShowCount(Integer showCount) {
		this.showCount = showCount;
	}
	public Long getInactiveId() {
		return inactiveId;
	}
	public void setInactiveId(Long inactiveId) {
		this.inactiveId = inactiveId;
	}
	public Double getRate() {
		return rate;
	}
	public void setRate(Double rate) {
		this.rate = rate;
	}
	public MallBrand getBrand() {
		return brand;
	}
	public void setBrand(MallBrand brand) {
		this.brand = brand;
	}
	public SaleShipInfo getShipInfo() {
		return shipInfo;
	}
	public void setShipInfo(SaleShipInfo shipInfo) {
		this.shipInfo = shipInfo;
	}
	public SaleCartRebateTip getCartRebateTip() {
		return cartRebateTip;
	}
	public void setCartRebateTip(SaleCartRebateTip cartRebateTip) {
		this.cartRebateTip = cartRebateTip;
	}
	public String getSecret() {
		return secret;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public String getSaleTip() {
		return saleTip;
	}
	public void setSaleTip(String saleTip) {
		this.saleTip = saleTip;
	}
	public String getRecommendTitle() {
		return recommendTitle;
	}
	public void setRecommendTitle(String recommendTitle) {
		this.recommendTitle = recommendTitle;
	}
	public Boolean getShowQuantity() {
		return showQuantity;
	}
	public void setShowQuantity(Boolean showQuantity) {
		this.showQuantity = showQuantity;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
}
