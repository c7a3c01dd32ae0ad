/*
 * Mutable record bean that ties three child lists to one exam: PrenatalCareItem entries,
 * PrenatalCareIndex values and PrenatalCareReportItem photos. Every getter returns the stored
 * object itself, so a caller that edits a returned list or Date edits this record. All fields are
 * boxed numbers or references and start as null; nothing is checked or filled in here.
 */
package com.bravero.webser.pregnant.api;

import java.util.Date;
import java.util.List;

/**
 * A prenatal care record: the baby, its library id, name, exam date, status, items, indexes and reports, and its local state.
 */
public class PrenatalCareData {
	/**
	 * A Long, while the child items and indexes use Integer ids.
	 */
	private Long id;
	private Long bid;
	private Long lid;
	private String name;
	private String desUrl;
	/**
	 * status and local are plain Integers; no range or set of allowed values is enforced here.
	 */
	private Integer status;
	private Integer local;
	/**
	 * Set separately from createTime and updateTime; nothing keeps the three dates in any order.
	 */
	private Date examDate;
	private Date createTime;
	private Date updateTime;
	/**
	 * A null list and an empty list stay distinct here, so readers must allow for both.
	 */
	private List<PrenatalCareItem> items;
	private List<PrenatalCareIndex> indexs;
	/**
	 * Each report photo carries its own local value, apart from this record's local.
	 */
	private List<PrenatalCareReportItem> reportList;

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
	public Long getLid() {
		return lid;
	}
	public void setLid(Long lid) {
		this.lid = lid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesUrl() {
		return desUrl;
	}
	public void setDesUrl(String desUrl) {
		this.desUrl = desUrl;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getLocal() {
		return local;
	}
	public void setLocal(Integer local) {
		this.local = local;
	}
	public Date getExamDate() {
		return examDate;
	}
	public void setExamDate(Date examDate) {
		this.examDate = examDate;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public List<PrenatalCareItem> getItems() {
		return items;
	}
	public void setItems(List<PrenatalCareItem> items) {
		this.items = items;
	}
	public List<PrenatalCareIndex> getIndexs() {
		return indexs;
	}
	public void setIndexs(List<PrenatalCareIndex> indexs) {
		this.indexs = indexs;
	}
	public List<PrenatalCareReportItem> getReportList() {
		return reportList;
	}
	public void setReportList(List<PrenatalCareReportItem> reportList) {
		this.reportList = reportList;
	}
}
