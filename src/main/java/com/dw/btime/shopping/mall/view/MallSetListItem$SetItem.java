package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.sale.SaleSet;
import com.dw.btime.shopping.view.Common$Item;

/**
 * A set entry; a missing server set id becomes 0.
 */
public class MallSetListItem$SetItem extends Common$Item {
		public long setid;
		public String name;
		public String banner;
		public String title;
		public String shortDes;
		public int status;
		
		public MallSetListItem$SetItem(int type, SaleSet set) {
			super(type);
			if(set == null)
				return;
			
			if(set.getSetid() != null) {
				setid = set.getSetid().longValue();
			}
			else {
				setid = 0;
			}
			
			if(set.getStatus() != null)
				status = set.getStatus();
			name = set.getName();
			banner = set.getBanner();
			title = set.getTitle();
			shortDes = set.getShortDes();
		}
		
		/**
		 * Resets setid from the server, discarding any recommended id assigned by the list.
		 */
		public void update(SaleSet set) {
			if(set == null)
				return;
			
			if(set.getSetid() != null) {
				setid = set.getSetid().longValue();
			}
			else {
				setid = 0;
			}
			
			if(set.getStatus() != null)
				status = set.getStatus();
			name = set.getName();
			banner = set.getBanner();
			title = set.getTitle();
			shortDes = set.getShortDes();
		}
	}
