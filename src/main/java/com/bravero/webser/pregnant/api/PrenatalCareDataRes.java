/*
 * Wraps one PrenatalCareData under the property name prenatalCareData, unlike
 * NewPrenatalCareDataRes, which uses "data".
 */
package com.bravero.webser.pregnant.api;

import com.bravero.webser.commons.api.CommonRes;

public class PrenatalCareDataRes extends CommonRes {

	private PrenatalCareData prenatalCareData;

	public PrenatalCareData getPrenatalCareData() {
		return prenatalCareData;
	}

	public void setPrenatalCareData(PrenatalCareData prenatalCareData) {
		this.prenatalCareData = prenatalCareData;
	}

}
