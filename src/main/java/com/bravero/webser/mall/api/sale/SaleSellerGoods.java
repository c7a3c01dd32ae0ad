/*
 * Holds one seller's part of a cart: the seller and the rebate groups of that seller's goods,
 * forming the middle level between SaleCartRes and SaleRebateGoods.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.mall.api.MallSeller;

import java.util.List;

public class SaleSellerGoods {
  
  private MallSeller seller;
  
  private List<SaleRebateGoods> rebateGoodsList;

public List<SaleRebateGoods> getRebateGoodsList() {
	return rebateGoodsList;
}

public void setRebateGoodsList(List<SaleRebateGoods> rebateGoodsList) {
	this.rebateGoodsList = rebateGoodsList;
}

public MallSeller getSeller() {
	return seller;
}

public void setSeller(MallSeller seller) {
	this.seller = seller;
}
  
  

}
