/*
 * Response that adds one MallExpressInfo value, held by reference, to the fields inherited from
 * CommonRes.
 */
package com.bravero.webser.mall.opt;

import com.bravero.webser.commons.api.CommonRes;

public class MallExpressInfoRes extends CommonRes {
	private MallExpressInfo info;

	public MallExpressInfo getInfo() {
		return info;
	}

	public void setInfo(MallExpressInfo info) {
		this.info = info;
	}

}
