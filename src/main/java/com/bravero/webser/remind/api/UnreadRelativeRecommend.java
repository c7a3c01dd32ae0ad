/*
 * Pairs a Long bid with an Integer num. Both are boxed and stay null until set.
 */
package com.bravero.webser.remind.api;

public class UnreadRelativeRecommend {

	private Long bid;
	private Integer num;

	public void setBid(Long bid) {
		this.bid = bid;
	}

	public Long getBid() {
		return bid;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Integer getNum() {
		return num;
	}
}
