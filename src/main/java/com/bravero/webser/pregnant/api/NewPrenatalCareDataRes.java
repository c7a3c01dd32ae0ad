/*
 * Wraps a single PrenatalCareData under the property name "data" in the common response.
 */
package com.bravero.webser.pregnant.api;

import com.bravero.webser.commons.api.CommonRes;

public class NewPrenatalCareDataRes extends CommonRes {

	private PrenatalCareData data;

	public PrenatalCareData getData() {
		return data;
	}

	public void setData(PrenatalCareData data) {
		this.data = data;
	}

}
