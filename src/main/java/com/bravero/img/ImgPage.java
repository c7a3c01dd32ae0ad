/*
 * Mutable holder for a page description with no logic. The boxed fields start as null rather than
 * zero, so width, height and printNum must be checked before they are unboxed into int arithmetic.
 */
package com.bravero.img;

import java.util.ArrayList;

/**
 * One page of a customized print: its size, the product box, the number of prints and the layers on it.
 */
public class ImgPage {
	private Long id;
	private Integer width;
	private Integer height;
	/**
	 * productBox is held by reference, so changing the BTRect returned by the getter changes this
	 * page's box.
	 */
	private BTRect productBox;
	private Integer printNum;
	/**
	 * The getter returns the stored list itself, so adding or removing layers through it changes
	 * this page; the field is typed as ArrayList rather than List.
	 */
	private ArrayList<ImgLayer> imgLayerList;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getWidth() {
		return width;
	}
	public void setWidth(Integer width) {
		this.width = width;
	}
	public Integer getHeight() {
		return height;
	}
	public void setHeight(Integer height) {
		this.height = height;
	}
	public BTRect getProductBox() {
		return productBox;
	}
	public void setProductBox(BTRect productBox) {
		this.productBox = productBox;
	}
	public Integer getPrintNum() {
		return printNum;
	}
	public void setPrintNum(Integer printNum) {
		this.printNum = printNum;
	}
	public ArrayList<ImgLayer> getImgLayerList() {
		return imgLayerList;
	}
	public void setImgLayerList(ArrayList<ImgLayer> imgLayerList) {
		this.imgLayerList = imgLayerList;
	}
}
