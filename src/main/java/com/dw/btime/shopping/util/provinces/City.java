/*
 * Mutable bean holding an int id and a name, read by ProvinceUtils lookups.
 */
package com.dw.btime.shopping.util.provinces;

public class City {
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
