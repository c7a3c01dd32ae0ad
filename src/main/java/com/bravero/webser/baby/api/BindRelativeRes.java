/*
 * Holds the same BabyData and Relative pair as BindRelativeData but on top of CommonRes, so it
 * also carries the result code and texts; both objects are null until set and kept by reference.
 */
package com.bravero.webser.baby.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Reply to binding a relative: the baby and the new relative.
 */
public class BindRelativeRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	private BabyData babyData;
	private Relative relative;

	public BabyData getBabyData() {
		return babyData;
	}
	public void setBabyData(BabyData babyData) {
		this.babyData = babyData;
	}
	public Relative getRelative() {
		return relative;
	}
	public void setRelative(Relative relative) {
		this.relative = relative;
	}
}
