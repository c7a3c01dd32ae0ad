/*
 * List row model for one buyer record, copied from the server record and the buyer's user data.
 * The constructor and update apply the same copy, so a row can be refreshed in place.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.MallItemBuyerRecord;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.view.Common;

import java.util.Date;

public class MallBuyerRecordItem extends Common.Item {
	public long rid;
	public long numIId;
	public long uid;
	public int count;
	public Date createTime;
	public String screenName;
	public String avatar;
	public Object loadTag = null;
	public String cachedFile;
	public int loadState = 0;
	
	public MallBuyerRecordItem(MallItemBuyerRecord info, UserData user, int viewType) {
		super(viewType);
		// Each boxed field is copied only when non-null, so a missing value keeps 0 here, or the
		// previous value in update. createTime is copied even when null. Name and avatar change
		// only when a user is given.
		if (info != null) {
			if (info.getId() != null) {
				rid = info.getId();
			}
			if (info.getNumIId() != null) {
				numIId = info.getNumIId();
			}
			if (info.getUid() != null) {
				uid = info.getUid();
			}
			if (info.getCount() != null) {
				count = info.getCount();
			}
			createTime = info.getCreateTime();
			if (user != null) {
				this.screenName = user.getScreenName();
				this.avatar = user.getAvatar();
			}
		}
	}
	
	public void update(MallItemBuyerRecord info, UserData user) {
		if (info != null) {
			if (info.getId() != null) {
				rid = info.getId();
			}
			if (info.getNumIId() != null) {
				numIId = info.getNumIId();
			}
			if (info.getUid() != null) {
				uid = info.getUid();
			}
			if (info.getCount() != null) {
				count = info.getCount();
			}
			createTime = info.getCreateTime();
			if (user != null) {
				this.screenName = user.getScreenName();
				this.avatar = user.getAvatar();
			}
		}
	}
}
