/*
 * Response wrapping one FormSubmitResults object, null until setSubmitResults is called, plus the
 * inherited CommonRes fields.
 */
package com.bravero.webser.event.form.bean;

import com.bravero.webser.commons.api.CommonRes;

public class FormSubmitResultsRes extends CommonRes{
	/**
	 * Fixed version id checked by Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	private FormSubmitResults submitResults;
	
	public FormSubmitResults getSubmitResults() {
		return submitResults;
	}

	public void setSubmitResults(FormSubmitResults submitResults) {
		this.submitResults = submitResults;
	}

}
