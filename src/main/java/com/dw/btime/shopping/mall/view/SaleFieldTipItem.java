/*
 * Holds one sale tip row built from a SaleTip. The constructor and update copy title, picture and
 * url unconditionally, and the id only when it is non-null. The display size and load fields are
 * never set here.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.remind.api.SaleTip;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class SaleFieldTipItem extends Common.Item{
	public String title;
	public String url;
	public String picture;
	public int displayWidth;
	public int displayHeight;
	public int loadState;
	public Object loadTag;
	public String cacheFile;
	public int saleId;

	
	public SaleFieldTipItem(int type, SaleTip st) {
		super(type);
		if(st == null)
			return;
		
		title = st.getTitle();
		picture = st.getPicture();
		url = st.getUrl();
		if(st.getId() != null) {
			saleId = st.getId().intValue();
		}
	}
	
	public void update(SaleTip st) {
		if(st == null)
			return;
		
		title = st.getTitle();
		picture = st.getPicture();
		url = st.getUrl();
		if(st.getId() != null) {
			saleId = st.getId().intValue();
		}
	}
}
