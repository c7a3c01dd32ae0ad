/*
 * Response that adds one TrialReport on top of CommonRes. The report is null until setTrialReport
 * is called.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.commons.api.CommonRes;

public class TrialReportRes extends CommonRes {
    public TrialReport getTrialReport() {
        return trialReport;
    }

    public void setTrialReport(TrialReport trialReport) {
        this.trialReport = trialReport;
    }

    private TrialReport trialReport;
}
