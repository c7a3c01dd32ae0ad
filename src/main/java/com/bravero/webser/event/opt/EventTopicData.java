/*
 * Extends EventTopic with three more values: a tags JSON string, an organizer id and a location
 * id. Each is a plain property with no checks, so any of them may be null.
 */
package com.bravero.webser.event.opt;

import com.bravero.webser.event.api.EventTopic;

public class EventTopicData extends EventTopic {
    private String tagsJson;

    private Long organizerId;

    private Long locationId;

    public void setTagsJson(String tagsJson) {
        this.tagsJson = tagsJson;
    }

    public String getTagsJson() {
        return tagsJson;
    }

    public void setOrganizerId(Long organizerId) {
        this.organizerId = organizerId;
    }

    public Long getOrganizerId() {
        return organizerId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Long getLocationId() {
        return locationId;
    }
}
