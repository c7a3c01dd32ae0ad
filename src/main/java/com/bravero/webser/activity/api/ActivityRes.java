package com.bravero.webser.activity.api;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.commons.api.CommonRes;

/**
 * Response carrying one activity together with the related BabyData, on top of the base response
 * fields.
 */
public class ActivityRes extends CommonRes{

	private static final long serialVersionUID = -7418931107944543428L;

	private Activity acti;
	private BabyData babyData;	//宝贝信息
	
	public Activity getActi() {
		return acti;
	}
	public void setActi(Activity acti) {
		this.acti = acti;
	}
	
	public void setBabyData(BabyData babyData) {
		this.babyData = babyData;
	}
	public BabyData getBabyData() {
		return this.babyData;
	}
}
