/*
 * Resource snapshot for one named server: cpuUsage, memUsage and deskUsage as primitive floats,
 * plus a nullable Long trVideoCount.
 */
package com.bravero.webser.system.api;

public class ServerStatisData {
	private String name;
	/**
	 * Primitive floats default to 0.0, so an unset reading looks the same as a real zero, unlike
	 * trVideoCount, which stays null.
	 */
	private float cpuUsage;
	private float memUsage;
	private float deskUsage;
	private Long trVideoCount;

	/**
	 * Fills in name only while it is still null, so a name already set through setName is kept. A
	 * later setName call still overwrites the default.
	 */
	public void fillDefult(String name) {
		if (this.name == null) {
			this.name = name;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCpuUsage(float cpuUsage) {
		this.cpuUsage = cpuUsage;
	}

	public float getCpuUsage() {
		return cpuUsage;
	}

	public void setMemUsage(float memUsage) {
		this.memUsage = memUsage;
	}

	public float getMemUsage() {
		return memUsage;
	}

	public void setDeskUsage(float deskUsage) {
		this.deskUsage = deskUsage;
	}

	public float getDeskUsage() {
		return deskUsage;
	}

	public void setTrVideoCount(Long trVideoCount) {
		this.trVideoCount = trVideoCount;
	}

	public Long getTrVideoCount() {
		return trVideoCount;
	}
}
