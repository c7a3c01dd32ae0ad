/*
 * Adds one list of LogisticsCompany to the fields inherited from CommonRes; the list reference is
 * stored as given, so later changes to it show in the response.
 */
package com.bravero.webser.mall.api.afterSale;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

/**
 * Response listing the logistics companies to choose from.
 */
public class LogisticsCompanyRes extends CommonRes {
    private List<LogisticsCompany> logisticsCompanies;

    public List<LogisticsCompany> getLogisticsCompanies() {
        return logisticsCompanies;
    }

    public void setLogisticsCompanies(List<LogisticsCompany> logisticsCompanies) {
        this.logisticsCompanies = logisticsCompanies;
    }
}
