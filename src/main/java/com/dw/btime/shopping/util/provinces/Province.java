/*
 * Mutable bean with int id and name; without equals or hashCode, map keys compare by identity.
 */
package com.dw.btime.shopping.util.provinces;

public class Province {
	private int id;
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
