/*
 * Bundles several orders with the totals and payability of the group: the order list, a payable
 * flag with a message, full-rebate data and items, and summed amount, postage, rebate and payment.
 * No method here computes the sums; each accessor only stores or returns its field. The totals
 * therefore stay whatever the caller set, even if the order list changes afterwards.
 */
package com.bravero.webser.mall.api;

import java.util.List;

public class MallOrderGroup {
    private List<MallOrder> orders;
    /**
     * This is a boxed Boolean, so it can be null as well as true or false. Testing it in an if
     * statement unboxes it and throws on null.
     */
    private Boolean payable;
    private String message;
    private MallFullRebateData rebateData;
    private List<MallFullRebateItem> rebateItems;
	private Long amount; // 商品总价
    private Long postfee; // 邮费
    private Long rebate; // 返利
    private Long payment; // 应付价格

    public List<MallOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<MallOrder> orders) {
        this.orders = orders;
    }

    public Boolean getPayable() {
        return payable;
    }

    public void setPayable(Boolean payable) {
        this.payable = payable;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MallFullRebateData getRebateData() {
        return rebateData;
    }

    public void setRebateData(MallFullRebateData rebateData) {
        this.rebateData = rebateData;
    }

    public List<MallFullRebateItem> getRebateItems() {
        return rebateItems;
    }

    public void setRebateItems(List<MallFullRebateItem> rebateItems) {
        this.rebateItems = rebateItems;
    }

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public Long getPostfee() {
		return postfee;
	}

	public void setPostfee(Long postfee) {
		this.postfee = postfee;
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
    
}
