package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.sale.SaleItemData;
import com.dw.btime.shopping.view.Common$Item;

/**
 * One brand cell; displayWidth, displayHeight, loadState, loadTag and cacheFile hold image-loading
 * state kept across update.
 */
public class MallSaleUIItem$MallSaleDataItem extends Common$Item {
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
		
		public MallSaleUIItem$MallSaleDataItem(int type, SaleItemData data) {
			super(type);
			if(data == null)
				return;
			if(data.getId() != null) {
				// The server id is narrowed to int for matching in MallSaleUIItem.update.
				id = (int)data.getId().intValue();
			}
			
			this.name = data.getName();
			this.picture = data.getPicture();
			this.url = data.getUrl();
		}
		
		/**
		 * Refreshes the server fields only; image-loading fields are kept.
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
