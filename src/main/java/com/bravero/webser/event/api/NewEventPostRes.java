/*
 * Response that adds one EventPost on top of CommonRes, used to reply with a newly posted event
 * post.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.commons.api.CommonRes;

public class NewEventPostRes extends CommonRes {
    public void setPost(EventPost post) {
        this.post = post;
    }

    private EventPost post;

    public EventPost getPost() {
        return post;
    }
}
