/*
 * Response carrying one GrowthData record and one Activity alongside the inherited CommonRes
 * fields. The two fields are independent, and each is null until its setter is called.
 */
package com.bravero.webser.growth.api;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.commons.api.CommonRes;

public class GrowthDataRes extends CommonRes {
	private GrowthData growthData;
	
	private Activity activity;

	public void setGrowthData(GrowthData growthData) {
		this.growthData = growthData;
	}

	public GrowthData getGrowthData() {
		return growthData;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public Activity getActivity() {
		return activity;
	}
}
