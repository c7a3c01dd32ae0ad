/*
 * Response that adds one EventTopic on top of CommonRes, used to reply with a newly created event
 * topic.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.commons.api.CommonRes;

public class NewEventTopicRes extends CommonRes {
    public void setTopic(EventTopic topic) {
        this.topic = topic;
    }

    private EventTopic topic;

    public EventTopic getTopic() {
        return topic;
    }
}
