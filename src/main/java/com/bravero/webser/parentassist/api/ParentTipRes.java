/*
 * Wraps one ParentTip in the common response; getParentTip returns null if no tip was set.
 */
package com.bravero.webser.parentassist.api;

import com.bravero.webser.commons.api.CommonRes;

public class ParentTipRes extends CommonRes {
	private ParentTip parentTip;
	
	public void setParentTip(ParentTip parentTip) {
		this.parentTip = parentTip;
	}

	public ParentTip getParentTip() {
		return parentTip;
	}
	
}
