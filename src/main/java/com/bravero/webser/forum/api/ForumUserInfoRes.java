/*
 * Extends the common response with one ForumUserInfo. Its accessors are final, so subclasses
 * cannot change how it is read or stored.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

public class ForumUserInfoRes extends CommonRes {
    private ForumUserInfo userInfo;

    public final ForumUserInfo getUserInfo() {
        return this.userInfo;
    }

    public final void setUserInfo(final ForumUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
