/*
 * Response that returns a list of InternationalCode entries along with the CommonRes fields.
 */
package com.bravero.webser.commons.api;

import java.util.List;

public class InternationalCodeRes extends CommonRes {

    private static final long serialVersionUID = -1683574029805000177L;
    /**
     * Explicitly starts as null, so the getter returns null, not an empty list, until setCodeList
     * is called.
     */
    private List<InternationalCode> codeList = null;

    public List<InternationalCode> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<InternationalCode> codeList) {
        this.codeList = codeList;
    }
}
