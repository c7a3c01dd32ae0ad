/*
 * Extends the common response with a single ForumBanner payload, which stays null until setData is
 * called.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

public class ForumBannerRes extends CommonRes {
    private ForumBanner data;
    public void setData(ForumBanner data) {
        this.data = data;
    }
    public ForumBanner getData() {
        return data;
    }
    
}
