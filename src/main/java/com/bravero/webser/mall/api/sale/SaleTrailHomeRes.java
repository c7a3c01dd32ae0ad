/*
 * Carries what the trial home view needs: an event topic, an item, applied, paid and free flags,
 * and an oid. Unlike the other responses here, it does not extend CommonRes. The flags are boxed
 * Booleans, so each is null until set, and unboxing a null into a boolean throws a
 * NullPointerException.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.mall.api.MallItemData;

public class SaleTrailHomeRes {

  private EventTopic topic;

  private MallItemData item;

  private Boolean applied;

  private Boolean paid;

  private Long oid;

  private Boolean free;

  public EventTopic getTopic() {
    return topic;
  }

  public void setTopic(EventTopic topic) {
    this.topic = topic;
  }

  public MallItemData getItem() {
    return item;
  }

  public void setItem(MallItemData item) {
    this.item = item;
  }

  public Boolean getApplied() {
    return applied;
  }

  public void setApplied(Boolean applied) {
    this.applied = applied;
  }

  public Boolean getPaid() {
    return paid;
  }

  public void setPaid(Boolean paid) {
    this.paid = paid;
  }

  public Long getOid() {
    return oid;
  }

  public void setOid(Long oid) {
    this.oid = oid;
  }

  public Boolean getFree() {
    return free;
  }

  public void setFree(Boolean free) {
    this.free = free;
  }
}
