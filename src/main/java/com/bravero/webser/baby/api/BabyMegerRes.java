/*
 * Adds one int status to CommonRes; as a primitive it reads 0 when unset, so a status of 0 cannot
 * be told apart from never set.
 */
package com.bravero.webser.baby.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Reply to a baby merge check or merge: its status.
 */
public class BabyMegerRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	private int status;

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
