/*
 * Mutable bean for one goods entry. It carries ids, text, status flags, money amounts and dates,
 * plus nested seller, model and item objects. Each setter stores the given value or reference
 * unchanged and each getter returns it, with no validation and no derived values. Every field
 * starts as null, so callers should check boxed numbers and nested objects for null before reading
 * them.
 */
package com.bravero.webser.mall.api;

import java.util.Date;

public class MallGoods {
	/**
	 * The ids are boxed Long values, where null means not set. Comparing two of them with ==
	 * compares references, so equals is needed once values fall outside the small Long cache.
	 */
	private Long gid;
	private Long uid;
	private String title;
	private Integer status;
	/**
	 * num is a separate field from quantity further down, and nothing in this class keeps the two
	 * in step.
	 */
	private Integer num;
	private String propSet;
	/**
	 * createTime and endTime hold the same Date instance passed to the setter, so mutating a
	 * returned Date also changes this object.
	 */
	private Date createTime;
	private Date endTime;
	private String buyerMessage;
	private MallSeller seller;
	private String url;

	/**
	 * numIId and modelId sit beside the nested item and model objects. The setters do not check
	 * that these ids match those objects.
	 */
	private Long numIId;
	private Long modelId;
	/**
	 * price and amount, like discount, rebate and payment below, are plain Long values with no
	 * arithmetic here, so any totals are worked out by callers.
	 */
	private Long price;
	private Long amount;
	/**
	 * commented and custom are boxed Integer flags, so unboxing a null one in an int context
	 * throws NullPointerException.
	 */
	private Integer commented;
	private Integer custom;
	private String sku;
	private String outIId;
	private String customData;
	private MallItemModel model;
	/**
	 * limitCount also exists on MallItemData, and the two copies are independent of each other.
	 */
	private Integer limitCount;
	private MallItemData item;
	
	//已选中的购物车商品
	private Integer checked;
	
	//优惠
	private Long discount;//优惠金额
	//返利
	private Long rebate;//返利金额
	private Long payment;//其它支付金额
	//售后状态
	private Integer afterSaleStatus;//售后状态
	//下架标志
	private Integer itemStatus;//下架标志
	//购买个数
	private Integer quantity;//购买个数
	//备注
	private String remark;
	
	public MallItemData getItem() {
		return item;
	}
	public void setItem(MallItemData item) {
		this.item = item;
	}
	public MallItemModel getModel() {
		return model;
	}
	public void setModel(MallItemModel model) {
		this.model = model;
	}
	public Integer getChecked() {
		return checked;
	}
	public void setChecked(Integer checked) {
		this.checked = checked;
	}
	public void setGid(Long gid) {
		this.gid = gid;
	}
	public Long getGid() {
		return gid;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public Long getUid() {
		return uid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getStatus() {
		return status;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
	public Integer getNum() {
		return num;
	}
	public void setPropSet(String propSet) {
		this.propSet = propSet;
	}
	public String getPropSet() {
		return propSet;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}
	public String getBuyerMessage() {
		return buyerMessage;
	}
	/**
	 * Stores the MallSeller reference as given, so later changes to that seller object show
	 * through getSeller.
	 */
	public void setSeller(MallSeller seller) {
		this.seller = seller;
	}
	public MallSeller getSeller() {
		return seller;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}

	public void setNumIId(Long numIId) {
		this.numIId = numIId;
	}

	public Long getNumIId() {
		return numIId;
	}

	public void setModelId(Long modelId) {
		this.modelId = modelId;
	}

	public Long getModelId() {
		return modelId;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}

	public String getCustomData() {
		return customData;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}
	public void setAmount(Long amount) {
		this.amount = amount;
	}
	public Long getAmount() {
		return amount;
	}
	public Integer getCommented() {
		return commented;
	}
	public void setCommented(Integer commented) {
		this.commented = commented;
	}
	public Integer getLimitCount() {
		return limitCount;
	}
	public void setLimitCount(Integer limitCount) {
		this.limitCount = limitCount;
	}
	public Integer getItemStatus() {
		return itemStatus;
	}
	public void setItemStatus(Integer itemStatus) {
		this.itemStatus = itemStatus;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Integer getCustom() {
		return custom;
	}
	public void setCustom(Integer custom) {
		this.custom = custom;
	}
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public String getOutIId() {
		return outIId;
	}
	public void setOutIId(String outIId) {
		this.outIId = outIId;
	}
	public Long getDiscount() {
		return discount;
	}
	public void setDiscount(Long discount) {
		this.discount = discount;
	}
	public Long getRebate() {
		return rebate;
	}
	public void setRebate(Long rebate) {
		this.rebate = rebate;
	}
	public Long getPayment() {
		return payment;
	}
	public void setPayment(Long payment) {
		this.payment = payment;
	}
	public Integer getAfterSaleStatus() {
		return afterSaleStatus;
	}
	public void setAfterSaleStatus(Integer afterSaleStatus) {
		this.afterSaleStatus = afterSaleStatus;
	}	
}
