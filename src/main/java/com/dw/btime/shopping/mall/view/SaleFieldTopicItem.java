/*
 * Holds one sale topic row converted from a SaleFieldTopic; the constructor and update apply the
 * same copy. A missing tid becomes 0, other null numbers and dates keep their previous value (zero
 * or null on construction), and the string fields are replaced even with null.
 * SaleFieldTopicItemView.setInfo writes the display size, while the load fields are not set here.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.sale.SaleFieldTopic;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.Date;

public class SaleFieldTopicItem extends Common.Item{
	
    public long tid;
    /**
     * Any non-zero value makes SaleFieldTopicItemView show the topic as over, whatever the dates
     * say.
     */
    public int status;
    public Date publishTime;
    /**
     * startTime and endTime drive the countdown in SaleFieldTopicItemView, where a null date
     * counts as time 0.
     */
    public Date startTime;
    public Date endTime;
    /**
     * A negative value is shown as 0 by SaleFieldTopicItemView.
     */
    public int postNum;
    public int order;
    public String secret;
    public String title;
    public String des;
    public String picture;
    public String url;
    
    /**
     * 图片的展示宽度
     */
    public int displayWidth;
    /**
     * 图片的展示高度
     */
    public int displayHeight;
    public int loadState;
    public Object loadTag;
    public String cacheFile;
	
	public SaleFieldTopicItem(int type, SaleFieldTopic data) {
		super(type);
		if(data == null)
			return;
		
		if(data.getTid() != null) {
			tid = data.getTid().longValue();
		}
		else {
			tid = 0;
		}
		
		if(data.getStatus() != null)
			status = data.getStatus().intValue();
		if(data.getPublishTime() != null)
			publishTime = data.getPublishTime();
		if(data.getStartTime() != null)
			startTime = data.getStartTime();
		if(data.getEndTime() != null)
			endTime = data.getEndTime();
		if(data.getPostNum() != null)
			postNum = data.getPostNum();
		if(data.getOrder() != null)
			order = data.getOrder();
		secret = data.getSecret();
		title = data.getTitle();
		des = data.getDes();
		picture = data.getPicture();
		url = data.getUrl();
		
	}
	
	public void update(SaleFieldTopic data) {
		if(data == null)
			return;
		
		if(data.getTid() != null) {
			tid = data.getTid().longValue();
		}
		else {
			tid = 0;
		}
		
		if(data.getStatus() != null)
			status = data.getStatus().intValue();
		if(data.getPublishTime() != null)
			publishTime = data.getPublishTime();
		if(data.getStartTime() != null)
			startTime = data.getStartTime();
		if(data.getEndTime() != null)
			endTime = data.getEndTime();
		if(data.getPostNum() != null)
			postNum = data.getPostNum();
		if(data.getOrder() != null)
			order = data.getOrder();
		secret = data.getSecret();
		title = data.getTitle();
		des = data.getDes();
		picture = data.getPicture();
		url = data.getUrl();
	}
}
