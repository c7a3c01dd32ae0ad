/*
 * Adds a status, a report list and a single report to CommonRes. Status is a bare Integer code
 * held beside the list, and nothing here ties it to what the list contains.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.commons.api.CommonRes;
import java.util.List;

/**
 * Trial reports of an event and the default report; status sets the list's mode.
 */
public class TrialReportListRes extends CommonRes {
	private Integer status;
	private List<TrialReport> reportList;
	/**
	 * Stored separately from reportList; nothing here checks whether this report also appears in
	 * the list.
	 */
	private TrialReport trialReport;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public List<TrialReport> getReportList() {
		return reportList;
	}

	public void setReportList(List<TrialReport> reportList) {
		this.reportList = reportList;
	}

	public TrialReport getTrialReport() {
		return trialReport;
	}

	public void setTrialReport(TrialReport trialReport) {
		this.trialReport = trialReport;
	}
}
