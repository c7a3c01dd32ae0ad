/*
 * Response that extends CommonRes with one Activity in acti, which stays null until setActi is
 * called.
 */
package com.bravero.webser.activity.api;

import com.bravero.webser.commons.api.CommonRes;

public class NewActivityRes extends CommonRes {

    private static final long serialVersionUID = -4866306219328119339L;

    private Activity acti;

    public Activity getActi() {
        return acti;
    }

    public void setActi(Activity acti) {
        this.acti = acti;
    }
}
