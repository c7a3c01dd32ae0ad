/*
 * Serializable holder that pairs an Activity with a QuickLike. It holds the same two values as
 * QuickLikeAcitivity, but under the property names activity and quickLike instead of acti and
 * quicklike.
 */
package com.bravero.webser.activity.api;

import java.io.Serializable;

public class QuickLikeNotificationData implements Serializable {
    private static final long serialVersionUID = 745181544821569496L;

    private Activity activity;
    private QuickLike quickLike;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public Activity getActivity() {
        return this.activity;
    }
    public void setQuickLike(QuickLike quickLike) {
        this.quickLike = quickLike;
    }
    public QuickLike getQuickLike() {
        return this.quickLike;
    }
}
