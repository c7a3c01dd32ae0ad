/*
 * Response that extends CommonRes with a single QuickLike, which stays null until setQuickLike is
 * called.
 */
package com.bravero.webser.activity.api;

import com.bravero.webser.commons.api.CommonRes;

public class QuickLikeRes extends CommonRes {
    private static final long serialVersionUID = -2627536452360717528L;
    private QuickLike quickLike;

    public void setQuickLike(QuickLike quickLike) {
        this.quickLike = quickLike;
    }

    public QuickLike getQuickLike() {
        return quickLike;
    }
}
