/*
 * Mutable bean for the data of a picture layer: an image source, a mask source and an Integer
 * source type. Each starts as null until its setter runs.
 */
package com.bravero.img;

public class PictureLayerData {
	
	private String imgSrc;
	private String maskSrc;
	private Integer srcType;

	public PictureLayerData() {
	}

	public void setMaskSrc(String maskSrc) {
		this.maskSrc = maskSrc;
	}

	public String getMaskSrc() {
		return this.maskSrc;
	}
	
	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public String getImgSrc() {
		return this.imgSrc;
	}
	
	public void setSrcType(Integer srcType) {
		this.srcType = srcType;
	}

	public Integer getSrcType() {
		return this.srcType;
	}

}
