/*
 * Holds one mall order as a mutable bean: order and buyer ids, goods, receiver, seller, money
 * fields, timestamps, coupon, rebate and ID-card data, logistics details, and the status and
 * reject codes. Almost every member only stores or returns its field. getStatusText is the
 * exception: it turns the status code and the reject code into a display text unless a text was
 * set explicitly, and it hands shipped and finished orders to rejectGoods and rejectGoodsFinish.
 * clone returns a shallow copy through Object.clone.
 */
package com.bravero.webser.mall.api;

import java.util.Date;
import java.util.List;

/**
 * Implementing Cloneable lets the clone override below call super.clone without Object.clone
 * throwing CloneNotSupportedException.
 */
public class MallOrder implements Cloneable {
    private Long oid;
    private Long uid;
    private List<MallGoods> goodsList;
    private Location receiver;
    private Date createTime;

    // 订单状态.
    // 0 - 待付款.
    // 1 - 待发货.
    // 2 - 已发货.
    // 3 - 已收货.
    // 4 - 交易成功.
    // 5 - 交易结束.
    // 6 - 交易关闭.
    // 10 - 申请退款.
    private Integer status;
    /**
     * A non-null value set here wins: getStatusText returns it unchanged and ignores status and
     * reject. Only while this is null is a text derived.
     */
    private String statusText;
    private MallSeller seller;
    private Integer num;
    /**
     * The money and count fields are boxed, so each is null until set. Unboxing a null one, for
     * example in arithmetic, throws NullPointerException.
     */
    private Long amount;
    private Long discount;
    private Long rebate;
    private MallFullRebateData rebateData;
    private MallFullRebateModel rebateModel;
    private Long postFee;
    private Date endTime;
    private Date updateTime;
    private String outTradeNo;
    private Long payment;
    private String remark;
    private MallCouponData coupon;
    private MallIDCardData idcard;
    private List<MallCouponItem> couponItems;
    
    private String logisticsCompany; // 物流公司
    private String invoiceNo;
    private Long tonzeAmount;
	private Long inactiveAmount;
    /**
     * getStatusText reads these codes. It maps 100 to 600 in steps of 100 for status 2 to 5, and
     * 400, 500 and 600 for status 10. Any other value falls back to the text of the status itself.
     */
    private Integer reject;// 退款状态

    public MallFullRebateModel getRebateModel() {
        return rebateModel;
    }

    public void setRebateModel(MallFullRebateModel rebateModel) {
        this.rebateModel = rebateModel;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }

    public Long getOid() {
        return oid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getUid() {
        return uid;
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

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setGoodsList(List<MallGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public List<MallGoods> getGoodsList() {
        return goodsList;
    }

    public void setSeller(MallSeller seller) {
        this.seller = seller;
    }

    public MallSeller getSeller() {
        return seller;
    }

    public void setReceiver(Location receiver) {
        this.receiver = receiver;
    }

    public Location getReceiver() {
        return receiver;
    }

    public void setDiscount(Long discount) {
        this.discount = discount;
    }

    public Long getDiscount() {
        return discount;
    }

    public void setPostFee(Long postFee) {
        this.postFee = postFee;
    }

    public Long getPostFee() {
        return postFee;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setCouponItems(List<MallCouponItem> couponItems) {
        this.couponItems = couponItems;
    }

    public List<MallCouponItem> getCouponItems() {
        return couponItems;
    }

    public void setCoupon(MallCouponData coupon) {
        this.coupon = coupon;
    }

    public MallCouponData getCoupon() {
        return coupon;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public Long getAmount() {
        return amount;
    }

    public void setPayment(Long payment) {
        this.payment = payment;
    }

    public Long getPayment() {
        return payment;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public MallIDCardData getIdcard() {
        return idcard;
    }

    public void setIdcard(MallIDCardData idcard) {
        this.idcard = idcard;
    }

    public Long getRebate() {
        return rebate;
    }

    public void setRebate(Long rebate) {
        this.rebate = rebate;
    }

    public MallFullRebateData getRebateData() {
        return rebateData;
    }

    public void setRebateData(MallFullRebateData rebateData) {
        this.rebateData = rebateData;
    }

    public Long getTonzeAmount() {
        return tonzeAmount;
    }

    public void setTonzeAmount(Long tonzeAmount) {
        this.tonzeAmount = tonzeAmount;
    }

    public Long getInactiveAmount() {
		return inactiveAmount;
	}

	public void setInactiveAmount(Long inactiveAmount) {
		this.inactiveAmount = inactiveAmount;
	}

	public void setReject(Integer reject) {
        this.reject = reject;
    }

    public Integer getReject() {
        return reject;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    // Derives a display text from status and reject when no text was set; the field itself is left untouched.
    public String getStatusText() {
        // Starting from the stored field means an explicit text passes straight through. The
        // switch runs only when the field is null and status is non-null, so a null status with a
        // null text returns null.
        String text = statusText;
        if ((null == statusText) && (null != status)) {
            switch (status) {
            case 0: // 待付款
                text = "待付款";
                break;
            case 1: // 待发货
                text = "待发货";
                break;
            case 2: // 已发货
            // Status 2 and 3 share one branch, so a received order shows the same texts as a
            // shipped one. With reject null the result is the shipped text.
            case 3: // 已收货
                text = rejectGoods("已发货");
                break;
            case 4: // 交易成功
            // Status 4 and 5 share the finished branch. With reject null, or a reject code outside
            // the mapped set, both show the completed text.
            case 5: // 交易结束
                text = rejectGoodsFinish("交易完成");
                break;
            case 6: // 交易关闭
                text = "交易关闭";
                break;
            case 10: // 申请退款
                // A refund request without any reject code shows the closed text rather than a
                // refund-in-progress text.
                if (null == reject) {
                    text = "交易关闭";// 没有退款状态时显示交易关闭
                } else {
                    // Worked values: status 10 with reject 400 or 500 gives the refunding text,
                    // with 600 the refund-succeeded text, and with 100 the closed text through
                    // default.
                    switch (reject) {
                    case 400:
                    case 500:
                        text = "退款中";
                        break;
                    case 600:
                        text = "退款成功";
                        break;
                    default:
                        text = "交易关闭";
                        break;
                    }
                }
                break;
            // Status codes outside the listed cases, such as 7, leave text null, so the getter
            // returns null.
            default:
                break;
            }
        }
        return text;
    }

    // status = 已发货
    private String rejectGoods(String statusText) {
        // The parameter shadows the field, so the fallback is the caller's default text, not the
        // stored statusText. Example: reject 200 or 500 gives the awaiting-receipt text, 100, 300
        // or 400 the return-applied text, and 600 the return-succeeded text.
        if (reject != null) {
            switch (reject) {
            case 100:
                return "退货申请中";
            case 200:
                return "待收货";
            case 300:
                return "退货申请中";
            case 400:
                return "退货申请中";
            case 500:
                return "待收货";
            case 600:
                return "退货成功";
            default:
                break;
            }
        }
        return statusText;
    }

    // status = 交易完成
    private String rejectGoodsFinish(String statusText) {
        // This follows the same mapping as rejectGoods except for 200 and 500. Those give the
        // completed text, which matches the fallback, so only 100, 300, 400 and 600 change what a
        // finished order shows.
        if (reject != null) {
            switch (reject) {
            case 100:
                return "退货申请中";
            case 200:
                return "交易完成";
            case 300:
                return "退货申请中";
            case 400:
                return "退货申请中";
            case 500:
                return "交易完成";
            case 600:
                return "退货成功";
            default:
                break;
            }
        }
        return statusText;
    }
    
    /**
     * The copy is shallow: goodsList, couponItems, receiver, seller, coupon and the other
     * referenced objects are shared with the original, so a change to one of them through either
     * copy shows in both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
