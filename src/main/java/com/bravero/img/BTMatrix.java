/*
 * Mutable holder for nine float entries named by two indices, set and read one at a time through
 * plain accessors.
 */
package com.bravero.img;

public class BTMatrix { 
	/**
	 * Every entry defaults to 0, so a new instance is the all-zero matrix, not the identity.
	 */
	private float a00;
	private float a01;
	private float a02;
	private float a10;
	private float a11;
	private float a12;
	private float a20;
	private float a21;
	private float a22;
	
	public BTMatrix() {
	}
	
	public void setA00(float a00) {
		this.a00 = a00;
	}
	public float getA00() {
		return a00;
	}
	public void setA01(float a01) {
		this.a01 = a01;
	}
	public float getA01() {
		return a01;
	}
	public void setA02(float a02) {
		this.a02 = a02;
	}
	public float getA02() {
		return a02;
	}
	public void setA10(float a10) {
		this.a10 = a10;
	}
	public float getA10() {
		return a10;
	}
	public void setA11(float a11) {
		this.a11 = a11;
	}
	public float getA11() {
		return a11;
	}
	public void setA12(float a12) {
		this.a12 = a12;
	}
	public float getA12() {
		return a12;
	}
	public void setA20(float a20) {
		this.a20 = a20;
	}
	public float getA20() {
		return a20;
	}
	public void setA21(float a21) {
		this.a21 = a21;
	}
	public float getA21() {
		return a21;
	}
	public void setA22(float a22) {
		this.a22 = a22;
	}
	public float getA22() {
		return a22;
	}

}
