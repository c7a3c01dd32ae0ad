/*
 * Extends the common response with one ForumGroup payload, which stays null until setData stores a
 * group.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

public class ForumGroupRes extends CommonRes {
    private ForumGroup data;
    public void setData(ForumGroup data) {
        this.data = data;
    }
    public ForumGroup getData() {
        return data;
    }

}
