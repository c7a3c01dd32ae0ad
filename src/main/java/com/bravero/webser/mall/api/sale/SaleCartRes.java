/*
 * Carries a cart response on top of the common response fields: goods grouped first by seller
 * (SaleSellerGoods), then by rebate within each seller (SaleRebateGoods), plus a total amount.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class SaleCartRes extends CommonRes {
  private static final long serialVersionUID = -1320976933984619958L;
  
  private List<SaleSellerGoods> sellerGoodsList;
  
  private Long amount;//合计金额

public List<SaleSellerGoods> getSellerGoodsList() {
	return sellerGoodsList;
}

public void setSellerGoodsList(List<SaleSellerGoods> sellerGoodsList) {
	this.sellerGoodsList = sellerGoodsList;
}

public Long getAmount() {
	return amount;
}

public void setAmount(Long amount) {
	this.amount = amount;
}
  
  
}
