/*
 * A list item model built from a MallAddress, holding its ids, default flag, status, timestamps
 * and the raw address JSON that MallAddrItemView parses. The constructor and update apply the same
 * copy rules. A null id, uid or status keeps the current value, and a null default flag becomes
 * false. The JSON and dates are copied even when null, and a null address changes nothing.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.MallAddress;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.Date;

public class MallAddressItem extends Common.Item {
	public long aid;
	public long uid;
	public boolean isDefault;
	public String jsonData;
	public int status;
	public Date createTime;
	public Date updateTime;
	/**
	 * Neither the constructor nor update touches this flag; MallAddrItemView uses it to choose the
	 * row background.
	 */
	public boolean isSelected = false;
	
	public MallAddressItem(MallAddress address, int type) {
		super(type);
		
		if(address != null){
			if(address.getId() != null){
				this.aid = address.getId();
			}
			if(address.getUid() != null){
				this.uid = address.getUid();
			}
			if(address.getIsDefault() != null){
				this.isDefault = address.getIsDefault();
			}else{
				this.isDefault = false;
			}
			if(address.getStatus() != null){
				this.status = address.getStatus();
			}
			this.jsonData = address.getJsonData();
			this.createTime = address.getCreateTime();
			this.updateTime = address.getUpdateTime();
		}
	}
	
	public void update(MallAddress address) {
		if(address != null){
			if(address.getId() != null){
				this.aid = address.getId();
			}
			if(address.getUid() != null){
				this.uid = address.getUid();
			}
			if(address.getIsDefault() != null){
				this.isDefault = address.getIsDefault();
			}else{
				this.isDefault = false;
			}
			if(address.getStatus() != null){
				this.status = address.getStatus();
			}
			this.jsonData = address.getJsonData();
			this.createTime = address.getCreateTime();
			this.updateTime = address.getUpdateTime();
		}
	}
	
	
}
