/*
 * One vaccination entry: its own id, the bid it belongs to, a vaccine id, a status, a date and
 * free text.
 */
package com.bravero.webser.vaccine.api;

import java.util.Date;

public class BabyVaccineItem {
    private Long      id;
    private Long      bid;
    private Integer   vaccId;
    /**
     * A plain Integer with no range check. Nothing here ties it to the IVaccine state codes, and
     * it may be null.
     */
    private Integer   status;
    private Date      vaccDate;
    private String    vaccInfo;
    
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getBid() {
		return bid;
	}
	
	public void setBid(Long bid) {
		this.bid = bid;
	}
	
	public Integer getVaccId() {
		return vaccId;
	}
	
	/**
	 * setVaccd is the only setter that writes vaccId.
	 */
	public void setVaccd(Integer vaccId) {
		this.vaccId = vaccId;
	}
	
	public Integer getStatus() {
		return status;
	}
	
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	public Date getVaccDate() {
		return vaccDate;
	}
	
	public void setVaccDate(Date vaccDate) {
		this.vaccDate = vaccDate;
	}
	
	public String getVaccInfo() {
		return vaccInfo;
	}
	
	public void setVaccInfo(String vaccInfo) {
		this.vaccInfo = vaccInfo;
	}
}
