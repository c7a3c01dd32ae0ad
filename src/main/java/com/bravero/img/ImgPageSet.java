/*
 * Mutable bean for a set of image pages: a product kind chosen from the PGSET constants, page size
 * and dpi, title, page-count limits and a thumbnail JSON string. It also holds two page lists, one
 * under imgPageList and one under retPageList.
 */
package com.bravero.img;

import java.util.ArrayList;

public class ImgPageSet { 


	/**
	 * The product kinds run from 0 through 9 with no gaps, each value used once.
	 */
	public static final int PGSET_ALBUM_BUTTERFLY = 0;
	public static final int PGSET_ALBUM_BOOK = 1;
	
	public static final int PGSET_PHOTO_BOOK = 2;
	
	public static final int PGSET_PHOTO_PRINT = 3;
	
	public static final int PGSET_GIFT_PRINT = 4;

	public static final int PGSET_INSTANT_PRINT = 5;
	
	public static final int PGSET_WOOD_PRINT = 6;
	
	public static final int PGSET_PHOTO_PRINT_ALBUM = 7;
	
	public static final int PGSET_INSTANT_PRINT_ALBUM = 8;
	
	public static final int PGSET_PHOTO_PRINT_DUPLICATE = 9;
	
	
	private Integer type;
	private Long tlsId;
	private Integer width;
	private Integer height;
	/**
	 * Primitive, so it defaults to 0 rather than null when unset.
	 */
	private float dpi;
	private String title;
	private String secret;
	/**
	 * The limits are only stored; nothing in this class checks either page list against them.
	 */
	private Integer minPages;
	private Integer maxPages;
	private String thumbJson;
	
	/**
	 * The setters keep the list object they are given, so later changes made through the caller's
	 * reference show up here too.
	 */
	private ArrayList<ImgPage> imgPageList;
	private ArrayList<ImgPage> retPageList;

	public ImgPageSet() {
	}

	public Integer getType() {
		return this.type;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}
	
	public ArrayList<ImgPage> getImgPageList() {
		return this.imgPageList;
	}
	
	public void setImgPageList(ArrayList<ImgPage> imgPageList) {
		this.imgPageList = imgPageList;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}
	
	public Integer getWidth() {
		return this.width;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}
	
	public Integer getHeight() {
		return this.height;
	}
	
	public void setTlsId(Long tlsId) {
		this.tlsId = tlsId;
	}
	
	public Long getTlsId() {
		return this.tlsId;
	}

	public void setDpi(float dpi) {
		this.dpi = dpi;
	}
	
	public float getDpi() {
		return this.dpi;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
	
	public String getSecret() {
		return this.secret;
	}
	
	public void setMinPages(Integer minPages) {
		this.minPages = minPages;
	}
	
	public Integer getMinPages() {
		return this.minPages;
	}
	
	public void setMaxPages(Integer maxPages) {
		this.maxPages = maxPages;
	}
	
	public Integer getMaxPages() {
		return this.maxPages;
	}
	
	public void setRetPageList(ArrayList<ImgPage> retPageList) {
		this.retPageList = retPageList;
	}
	
	public ArrayList<ImgPage> getRetPageList() {
		return this.retPageList;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setThumbJson(String thumbJson) {
		this.thumbJson = thumbJson;
	}
	
	public String getThumbJson() {
		return this.thumbJson;
	}

}
