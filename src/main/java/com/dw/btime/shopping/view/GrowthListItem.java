/*
 * List item carrying one growth record, the baby it belongs to, and height and weight range bounds
 * that callers fill in. The constructor and update ignore null arguments, so update keeps existing
 * values.
 */
package com.dw.btime.shopping.view;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.growth.api.GrowthData;

public class GrowthListItem extends Common.Item {
	public GrowthData growthData;
	public BabyData baby;
	public float hMaxValue;
	public float hMinValue;
	public float wMaxValue;
	public float wMinValue;
	public GrowthListItem(GrowthData data, BabyData baby, int t) {
		super(t);
		if (data != null) {
			growthData = data;
		}
		if (baby != null) {
			this.baby = baby;
		}
	}
	public void update(GrowthData data, BabyData baby) {
		if (data != null) {
			growthData = data;
		}
		if (baby != null) {
			this.baby = baby;
		}
	}
	
}
