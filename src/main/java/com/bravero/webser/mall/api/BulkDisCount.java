/*
 * Pairs an array of numeric ids with one discount value, built empty then filled by setters or
 * filled at once by the two-argument constructor.
 */
package com.bravero.webser.mall.api;

public class BulkDisCount {

	/**
	 * Stored by reference, so later changes to the caller's array show through getNumIds.
	 */
	private Long[] numIds;
	private Double discount;

	public Long[] getNumIds() {
		return numIds;
	}

	public void setNumIds(Long[] numIds) {
		this.numIds = numIds;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public BulkDisCount(Long[] numIds, Double discount) {
		this.numIds = numIds;
		this.discount = discount;
	}

	public BulkDisCount() {
	}
}
