/*
 * Mutable bean pairing a mask source string with an Integer source type, both null until set.
 */
package com.bravero.img;

public class MaskLayerData {
	
	private String maskSrc;
	private Integer srcType;

	public MaskLayerData() {
	}

	public void setMaskSrc(String maskSrc) {
		this.maskSrc = maskSrc;
	}

	public String getMaskSrc() {
		return this.maskSrc;
	}
	
	public void setSrcType(Integer srcType) {
		this.srcType = srcType;
	}

	public Integer getSrcType() {
		return this.srcType;
	}

}
