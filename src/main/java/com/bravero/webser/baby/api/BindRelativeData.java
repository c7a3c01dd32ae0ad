/*
 * Pairs a BabyData with a Relative for a notification payload; both start null and are held by
 * reference, so later changes to either object show through.
 */
package com.bravero.webser.baby.api;

/**
 * Data of a relative-binding notification: the baby and the relative bound to it.
 */
public class BindRelativeData {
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
