package com.bravero.webser.activity.api;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

/**
 * Response holding the date-grouped statistics list and the baby data, along with the latest
 * photo, video and liked activities, on top of the base response fields.
 */
public class ActivityStatisListRes  extends CommonRes{

	private static final long serialVersionUID = 2131314564271729812L;
	
	private List<ActivityStatis> list;
	private BabyData baby;
	/**
	 * Each latest-activity field is set on its own and may be null when there is no such activity.
	 */
	private Activity latestPhotoAct;
	private Activity latestVideoAct;
	private Activity latestLikeAct;

	public List<ActivityStatis> getList() {
		return list;
	}
	public void setList(List<ActivityStatis> list) {
		this.list = list;
	}
	
	public void setLatestPhotoAct(Activity latestPhotoAct) {
		this.latestPhotoAct = latestPhotoAct;
	}
	public Activity getLatestPhotoAct() {
		return this.latestPhotoAct;
	}
	
	public void setLatestVideoAct(Activity latestVideoAct) {
		this.latestVideoAct = latestVideoAct;
	}
	public Activity getLatestVideoAct() {
		return this.latestVideoAct;
	}
	
	public void setLatestLikeAct(Activity latestLikeAct) {
		this.latestLikeAct = latestLikeAct;
	}
	public Activity getLatestLikeAct() {
		return this.latestLikeAct;
	}
	
	public void setBaby(BabyData baby) {
		this.baby = baby;
	}
	public BabyData getBaby() {
		return this.baby;
	}	
	
	
}
