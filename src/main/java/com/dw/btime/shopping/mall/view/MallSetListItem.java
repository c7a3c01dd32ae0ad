/*
 * Builds the list of sale sets shown by the set action bar from server SaleSet objects, and
 * refreshes it in place. The set at input position 0, when non-null, gets MallMgr.RECOMM_SET_ID as
 * its setid instead of its own id. update reuses existing SetItem objects whose setid matches an
 * incoming set, refreshes them, and rebuilds the list in the incoming order.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.sale.SaleSet;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;
import java.util.List;

public class MallSetListItem extends Common.Item {

	public List<MallSetListItem.SetItem> setItems;
	
	public MallSetListItem(int type, List<SaleSet> sets) {
		super(type);
		if(sets == null)
			return;
		
		SaleSet set = null;
		MallSetListItem.SetItem item = null;
		setItems = new ArrayList<MallSetListItem.SetItem>();
		for(int i = 0; i < sets.size(); i++) {
			set = sets.get(i);
			if(set == null)
				continue;
			item = new MallSetListItem.SetItem(type, set);
			// Checks the input index, not the output count, so if the first set is null no entry
			// gets RECOMM_SET_ID.
			if(i == 0) {
				item.setid = MallMgr.RECOMM_SET_ID;
			}
			
			setItems.add(item);
		}
		
	}
	
	/**
	 * A null list leaves setItems unchanged.
	 */
	public void update(List<SaleSet> sets) {
		if(sets == null)
			return;
		
		List<MallSetListItem.SetItem> newList = new ArrayList<MallSetListItem.SetItem>();
		SaleSet set = null;
		MallSetListItem.SetItem item = null;
		long id = 0;
		for(int i = 0; i < sets.size(); i++) {
			set = sets.get(i);
			if(set == null)
				continue;
			
			// reuse the existing entry with the same set id, if any
			item = null;
			if(setItems != null) {
				if(set.getSetid() != null)
					id = set.getSetid();
				
				for(int j = 0; j < setItems.size(); j++) {
					MallSetListItem.SetItem setItem = setItems.get(j);
					if(setItem != null && setItem.setid == id) {
						item = setItem;
						setItem.update(set);
						// Removed so that an old entry is taken by only one incoming set.
						setItems.remove(j);
					}
				}
			}
			
			if(item == null) {
				item = new MallSetListItem.SetItem(type, set);
			}
			
			// Applied again after the reuse step, because SetItem.update overwrites setid with the
			// server value.
			if(i == 0)
				item.setid = MallMgr.RECOMM_SET_ID;
			
			newList.add(item);
		}
		
		// Old entries with no incoming match are dropped.
		setItems = newList;
	}

    public static class SetItem extends Common.Item {
    		/**
    		 * 0 when the server sends no id.
    		 */
    		public long setid;
    		public String name;
    		public String banner;
    		public String title;
    		public String shortDes;
    		public int status;

    		public SetItem(int type, SaleSet set) {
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
    		 * Same copy as the constructor: a null status keeps the previous value, and the
    		 * strings are replaced even with null.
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
}
