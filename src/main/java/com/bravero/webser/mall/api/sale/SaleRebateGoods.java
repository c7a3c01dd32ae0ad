/*
 * Groups cart goods under one full-rebate rule, holding the rule, the goods it covers and a tip.
 * It forms the innermost level of SaleCartRes, which holds SaleSellerGoods, each of which holds a
 * list of these.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.mall.api.MallFullRebateModel;
import com.bravero.webser.mall.api.MallGoods;

import java.util.List;

public class SaleRebateGoods {
  
  private MallFullRebateModel rebate;
  
  private List<MallGoods> goodsList;
  
  private SaleCartRebateTip tip;

public MallFullRebateModel getRebate() {
	return rebate;
}

public void setRebate(MallFullRebateModel rebate) {
	this.rebate = rebate;
}

public List<MallGoods> getGoodsList() {
	return goodsList;
}

public void setGoodsList(List<MallGoods> goodsList) {
	this.goodsList = goodsList;
}

public SaleCartRebateTip getTip() {
	return tip;
}

public void setTip(SaleCartRebateTip tip) {
	this.tip = tip;
}
  
  

}
