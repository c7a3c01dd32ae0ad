/*
 * Adds one Relative to the shared CommonRes fields; it is null until set and returned as the same
 * reference that was stored.
 */
package com.bravero.webser.baby.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Reply to adding a relative: the relative.
 */
public class RelativeRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	private Relative relative;

	public Relative getRelative() {
		return relative;
	}
	public void setRelative(Relative relative) {
		this.relative = relative;
	}
}
