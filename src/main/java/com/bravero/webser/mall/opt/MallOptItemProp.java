/*
 * Adds a numIId Long, which is null until setNumIId is called, to the fields inherited from
 * MallItemProp.
 */
package com.bravero.webser.mall.opt;

import com.bravero.webser.mall.api.MallItemProp;

public class MallOptItemProp extends MallItemProp{
	private Long numIId;

	public Long getNumIId() {
		return numIId;
	}

	public void setNumIId(Long numIId) {
		this.numIId = numIId;
	}

	
}
