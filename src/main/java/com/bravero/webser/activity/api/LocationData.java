/*
 * Holds a place's fields with no checks. Coordinates are integers scaled by 1,000,000: a latitude
 * of 31.230416 degrees is stored as 31230416, and dividing by 1e6 gives degrees back.
 */
package com.bravero.webser.activity.api;

/**
 * A place attached to an activity: name, address and position in millionths of a degree.
 */
public class LocationData {
	private String name;
	private String address;
	/**
	 * Integer is wide enough for every scaled value, since 180,000,000 is well under
	 * Integer.MAX_VALUE of 2,147,483,647.
	 */
	private Integer latitudeE6;
	private Integer longitudeE6;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public Integer getLatitudeE6() {
		return latitudeE6;
	}
	public void setLatitudeE6(Integer latitudeE6) {
		this.latitudeE6 = latitudeE6;
	}
	public Integer getLongitudeE6() {
		return longitudeE6;
	}
	public void setLongitudeE6(Integer longitudeE6) {
		this.longitudeE6 = longitudeE6;
	}
}
