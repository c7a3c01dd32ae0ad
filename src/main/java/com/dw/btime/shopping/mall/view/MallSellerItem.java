/*
 * Holds one shopping-cart seller row built from a MallSeller; the constructor and update copy the
 * same fields. A null boxed number leaves its field unchanged (zero on construction), while nick,
 * email, phone and the credit strings are overwritten whenever the seller is non-null, even with
 * null. isSelected starts true. isEditSelected and count are never set from the seller.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.MallSeller;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class MallSellerItem extends Common.Item {
   public  boolean isSelected = true;
	public  long sid;
	public  String nick;
	public  String email;
	public  String phone;
	public  int score;
	public  int freeDelivery;
	public  int count;
	public  String creditInfo;
	public  String creditTitle;
	public  boolean isEditSelected = false;
	public MallSellerItem(MallSeller s, int type){
		super(type);
		if(s == null)
			return;
		if(s.getSid() != null)
			sid = s.getSid();
		nick = s.getNick();
		email = s.getEmail();
		phone = s.getPhone();
		if(s.getScore() != null)
			score = s.getScore();
		if(s.getFreeDelivery() != null)
			freeDelivery = s.getFreeDelivery();
		creditTitle = s.getCreditTitle();
		creditInfo = s.getCreditInfo();
	}
	
	public void update(MallSeller s){
		if(s == null)
			return;
		if(s.getSid() != null)
			sid = s.getSid();
		nick = s.getNick();
		email = s.getEmail();
		phone = s.getPhone();
		if(s.getScore() != null)
			score = s.getScore();
		if(s.getFreeDelivery() != null)
			freeDelivery = s.getFreeDelivery();
		creditTitle = s.getCreditTitle();
		creditInfo = s.getCreditInfo();
	}
}
