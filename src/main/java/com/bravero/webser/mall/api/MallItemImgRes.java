/*
 * Response type extending CommonRes that wraps one MallItemImg, null until setImg runs.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallItemImgRes extends CommonRes {
	private MallItemImg img;

	public void setImg(MallItemImg img) {
		this.img = img;
	}

	public MallItemImg getImg() {
		return img;
	}
	
}
