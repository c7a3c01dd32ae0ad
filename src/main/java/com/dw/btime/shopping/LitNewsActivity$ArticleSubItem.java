package com.dw.btime.shopping;

import com.bravero.webser.news.api.NewsAttach;
import com.dw.btime.shopping.view.Common$Item;

/**
 * One attachment of an article. subid is never set here, so it stays 0.
 */
public class LitNewsActivity$ArticleSubItem extends Common$Item {
	public int subid;
	public String title;
	public String url;
	public String picture;
	public int loadState;
	public Object imageLoaderTag = null;
	public LitNewsActivity$ArticleSubItem(NewsAttach attach, int type) {
		super(type);
		if(attach != null){
			title = attach.getTitle();
			url = attach.getUrl();
			picture = attach.getPicture();
		}
	}
};
