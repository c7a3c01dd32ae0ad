/*
 * Holds one recipe row for a list adapter. The constructor builds it from a LibRecipe, and update
 * refreshes it in place by copying the same fields the same way.
 */
package com.dw.btime.shopping.treasury.view;

import com.bravero.webser.library.api.LibRecipe;
import com.dw.btime.shopping.view.Common;

import java.util.Date;

public class TreasuryRecipeItem extends Common.Item {
	public int recId;
	public int recType;
	public String title;
	public String des;
	public int status;
	public Date publishTime;
	public String picture;
	public String url;
	public int startMonth;
	public int endMonth;
	public boolean liked;
	public int likeNum;
	public int commentNum;
	/**
	 * last, first, cacheFile, loadState and loadTag are never filled from LibRecipe, so update
	 * leaves them as they were.
	 */
	public boolean last, first;
	public String cacheFile;
	public int loadState = 0;
	public Object loadTag = null;
	public String secret;
	public int showTag;
	/**
	 * Boxed numbers and flags are copied only when non-null. A missing value therefore leaves the
	 * Java default (0 or false) instead of throwing on unboxing. A null libRecipe leaves every
	 * field at its default.
	 */
	public TreasuryRecipeItem(LibRecipe libRecipe, int itemType) {
		super(itemType);
		if (libRecipe != null) {
			if (libRecipe.getId() != null) {
				this.recId = libRecipe.getId();
			}
			if (libRecipe.getType() != null) {
				this.recType = libRecipe.getType();
			}
			if (libRecipe.getStatus() != null) {
				this.status = libRecipe.getStatus();
			}
			// The strings are copied without a null check, so a null title, description, picture,
			// url or secret replaces any earlier value.
			this.title = libRecipe.getTitle();
			this.des = libRecipe.getDes();
			if (libRecipe.getPublishTime() != null) {
				this.publishTime = libRecipe.getPublishTime();
			}
			this.picture = libRecipe.getPicture();
			this.url = libRecipe.getUrl();
			if (libRecipe.getStartMonth() != null) {
				this.startMonth = libRecipe.getStartMonth();
			}
			if (libRecipe.getEndMonth() != null) {
				this.endMonth = libRecipe.getEndMonth();
			}
			if (libRecipe.getLikeNum() != null) {
				this.likeNum = libRecipe.getLikeNum();
			}
			if (libRecipe.getLiked() != null) {
				this.liked = libRecipe.getLiked();
			}
			if (libRecipe.getCommentNum() != null) {
				this.commentNum = libRecipe.getCommentNum();
			}
			secret = libRecipe.getSecret();
			if (libRecipe.getShowTag() != null) {
				this.showTag = libRecipe.getShowTag();
			}
		}
	}
	
	/**
	 * Repeats the constructor's copy on an existing item. Guarded fields keep their previous value
	 * when the new one is null: for example, likeNum stays 12 if the refreshed recipe has no like
	 * count. The strings are overwritten even when the new value is null.
	 */
	public void update(LibRecipe libRecipe) {
		if (libRecipe != null) {
			if (libRecipe.getId() != null) {
				this.recId = libRecipe.getId();
			}
			if (libRecipe.getType() != null) {
				this.recType = libRecipe.getType();
			}
			if (libRecipe.getStatus() != null) {
				this.status = libRecipe.getStatus();
			}
			this.title = libRecipe.getTitle();
			this.des = libRecipe.getDes();
			if (libRecipe.getPublishTime() != null) {
				this.publishTime = libRecipe.getPublishTime();
			}
			this.picture = libRecipe.getPicture();
			this.url = libRecipe.getUrl();
			if (libRecipe.getStartMonth() != null) {
				this.startMonth = libRecipe.getStartMonth();
			}
			if (libRecipe.getEndMonth() != null) {
				this.endMonth = libRecipe.getEndMonth();
			}
			if (libRecipe.getLikeNum() != null) {
				this.likeNum = libRecipe.getLikeNum();
			}
			if (libRecipe.getLiked() != null) {
				this.liked = libRecipe.getLiked();
			}
			if (libRecipe.getCommentNum() != null) {
				this.commentNum = libRecipe.getCommentNum();
			}
			secret = libRecipe.getSecret();
			if (libRecipe.getShowTag() != null) {
				this.showTag = libRecipe.getShowTag();
			}
		}
	}

}
