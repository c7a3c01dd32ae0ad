/*
 * Mutable bean for one layer of an image page: its kind, edit mode, size, position, stacking
 * order, rotation, bounding box and a data string. The code constants below give the values the
 * Integer fields are meant to hold.
 */
package com.bravero.img;

public class ImgLayer { 
	/**
	 * The groups share values: TYPE_PRODUCT_OUT and TYPE_MASK are both 1, and TYPE_TEXT_PICTURE
	 * and TYPE_TEXT come out as 2 and 3. So a number only has meaning once you know which field it
	 * came from.
	 */
	public static final int TYPE_MASK = 1;
	
	public static final int TYPE_PRODUCT_IN = 0;
	public static final int TYPE_PRODUCT_OUT = 1;

	public static final int TYPE_PICTURE = 0;
	public static final int TYPE_TEXT_PICTURE = TYPE_MASK + 1;
	public static final int TYPE_TEXT = TYPE_MASK + 2;	
		
	public static final int EDIT_FIXED = 0;
	public static final int EDIT_MOVABLE = 1;
	public static final int EDIT_REPLACE = 2;
	
	public static final int BD_TYPE_FITIN = 0;
	public static final int BD_TYPE_MARGINE = 1;

	/**
	 * The Integer fields start as null, and unboxing one before its setter has run throws a
	 * NullPointerException. The float angle starts at 0.
	 */
	private Integer tlId;
	private Integer type;
	private Integer edit;
	private Integer width;
	private Integer height;
	private Integer posX;
	private Integer posY;
	private Integer zorder;
	private Integer bdType;
	private Integer pdType;
	private float angle;
	private BTRect bdBox;
	private String data;
	

	public ImgLayer() {
		
	}

	public Integer getTlId() {
		return tlId;
	}
	
	public void setTlId(Integer tlId) {
		this.tlId = tlId;
	}

	public Integer getType() {
		return this.type;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Declared final, so a subclass can't override this getter, unlike the others.
	 */
	public final Integer getEdit() {
		return this.edit;
	}
	
	public void setEdit(Integer edit) {
		this.edit = edit;
	}

	public Integer getWidth() {
		return this.width;
	}
	
	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return this.height;
	}
	
	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getPosX() {
		return this.posX;
	}
	
	public void setPosX(Integer x) {
		this.posX = x;
	}

	public Integer getPosY() {
		return this.posY;
	}
	
	public void setPosY(Integer y) {
		this.posY = y;
	}

	public Integer getZorder() {
		return this.zorder;
	}
	
	public void setZorder(Integer zorder) {
		this.zorder = zorder;
	}

	public BTRect getBdBox() {
		return this.bdBox;
	}
	
	public void setBdBox(BTRect bdBox) {
		this.bdBox= bdBox;
	}

	public String getData() {
		return this.data;
	}
	
	public void setData(String data) {
		this.data= data;
	}

	public void setBdType(Integer bdType) {
		this.bdType = bdType;
	}

	public Integer getBdType() {
		return this.bdType;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getAngle() {
		return this.angle;
	}

	public void setPdType(Integer pdType) {
		this.pdType = pdType;
	}

	public Integer getPdType() {
		return this.pdType;
	}
}
