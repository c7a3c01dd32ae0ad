/*
 * Vote response that extends CommonRes with a rank and the related EventChildrenDay2015 event.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.commons.api.CommonRes;

/*
 * event-2015-children-day的操作投票返回对象
 */
public class EventChildrenDay2015Res extends CommonRes{

	/**
	 * Boxed Integer, so a response that carries no rank leaves it null rather than 0.
	 */
	private Integer rank;
	private EventChildrenDay2015 event = null;
	public Integer getRank() {
		return rank;
	}
	public void setRank(Integer rank) {
		this.rank = rank;
	}
	public EventChildrenDay2015 getEvent() {
		return event;
	}
	public void setEvent(EventChildrenDay2015 event) {
		this.event = event;
	}
	
}
