/*
 * Serializable pair that carries an Activity together with one QuickLike. Both fields start null
 * and are set separately through their setters, so either one may be missing.
 */
package com.bravero.webser.activity.api;

import java.io.Serializable;

public class QuickLikeAcitivity implements Serializable {
    private static final long serialVersionUID = 4527290713826618373L;
    private Activity acti;
    private QuickLike quicklike;

    public QuickLike getQuicklike() {
        return quicklike;
    }

    public void setQuicklike(QuickLike quicklike) {
        this.quicklike = quicklike;
    }

    public Activity getActi() {
        return acti;
    }

    public void setActi(Activity acti) {
        this.acti = acti;
    }
}
