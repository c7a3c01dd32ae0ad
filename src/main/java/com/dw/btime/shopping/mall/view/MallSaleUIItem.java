/*
 * Converts a server SaleItem and its SaleItemData list into a list-row model with plain fields,
 * and refreshes that model in place when new data arrives. The constructor copies id, type, name
 * and every non-null data entry. update does the same, but keeps existing MallSaleDataItem objects
 * whose id matches an incoming entry, so fields it never writes, such as load state, cache file
 * and display size, survive a refresh. A null boxed id or type leaves the previous value.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.sale.SaleItem;
import com.bravero.webser.mall.api.sale.SaleItemData;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;
import java.util.List;

public class MallSaleUIItem extends Common.Item {
	
	public int sid;
	public int saleType;
	public String name;
	public List<MallSaleUIItem.MallSaleDataItem> dataList;
	
	public MallSaleUIItem(int type, SaleItem data) {
		super(type);
		if(data == null)
			return;
		
		if(data.getId() != null) {
			sid = (int)data.getId().intValue();
		}
		
		if(data.getType() != null) {
			saleType = (int)data.getType().intValue();
		}
		
		name = data.getName();
		
		// When the source list is null, dataList stays null, and MallSaleBrandItemView.setInfo
		// treats that as nothing to show.
		if(data.getList() != null) {
			dataList = new ArrayList<MallSaleUIItem.MallSaleDataItem>();
			for(int i = 0; i < data.getList().size(); i++) {
				SaleItemData item = data.getList().get(i);
				if(item == null)
					continue;
				MallSaleUIItem.MallSaleDataItem hi = new MallSaleUIItem.MallSaleDataItem(type, item);
				dataList.add(hi);
			}
		}
		
	}
	
	public void update(SaleItem data) {
		if(data == null)
			return;
		
		if(data.getId() != null) {
			sid = (int)data.getId().intValue();
		}
		
		if(data.getType() != null) {
			saleType = (int)data.getType().intValue();
		}
		
		name = data.getName();
		
		// A null incoming list leaves the old dataList untouched rather than clearing it.
		if(data.getList() != null) {
			List<MallSaleUIItem.MallSaleDataItem> newList = new ArrayList<MallSaleUIItem.MallSaleDataItem>();
			long id = 0;
			for(int i = 0; i < data.getList().size(); i++) {
				SaleItemData item = data.getList().get(i);
				if(item != null && item.getId() != null)
					id = item.getId();
				
				// reuse the existing entry with the same id, if any
				MallSaleUIItem.MallSaleDataItem temp = null;
				if(dataList != null) {
					for(int j = 0; j < dataList.size(); j++) {
						MallSaleUIItem.MallSaleDataItem _item = dataList.get(j);
						if(_item != null && _item.id == id) {
							temp = _item;
							_item.update(item);
							// A matched entry is taken out of the old list so that a later
							// incoming entry cannot claim it again.
							dataList.remove(j);
						}
					}
				}
				
				// With no match, a fresh entry is created with default load and display fields.
				if(temp == null) {
					temp = new MallSaleUIItem.MallSaleDataItem(type, item);
				}
				
				newList.add(temp);
			}
			// The rebuilt list replaces the old one. Old entries with no incoming match are
			// dropped, and the order follows the incoming data.
			dataList = newList;
		}
	}

    /**
     * One brand entry. Besides the server fields, it carries display size and load fields that the
     * conversion code never writes; MallSaleBrandItemView writes displayWidth and displayHeight.
     */
    public static class MallSaleDataItem extends Common.Item {
    		public int res;

    		public int id;
    		public String name;
    		public String picture;
    		public String url;
    		/**
    		 * icon的展示宽度
    		 */
    		public int displayWidth;
    		/**
    		 * icon的展示高度
    		 */
    		public int displayHeight;
    		public int loadState;
    		public Object loadTag;
    		public String cacheFile;

    		public MallSaleDataItem(int type, SaleItemData data) {
    			super(type);
    			if(data == null)
    				return;
    			if(data.getId() != null) {
    				id = (int)data.getId().intValue();
    			}

    			this.name = data.getName();
    			this.picture = data.getPicture();
    			this.url = data.getUrl();
    		}

    		/**
    		 * Same copy as the constructor: name, picture and url are replaced even with null,
    		 * while a null id keeps the old one.
    		 */
    		public void update(SaleItemData data) {
    			if(data == null)
    				return;
    			if(data.getId() != null) {
    				id = (int)data.getId().intValue();
    			}

    			this.name = data.getName();
    			this.picture = data.getPicture();
    			this.url = data.getUrl();
    		}
    	}
}
