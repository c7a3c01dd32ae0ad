/*
 * Response wrapping a single OperatorAccount, exposed as the operateAccount property, alongside
 * the fields inherited from CommonRes.
 */
package com.bravero.webser.operator.api;

import com.bravero.webser.commons.api.CommonRes;

public class OperatorAccountRes extends CommonRes {
	private OperatorAccount operateAccount;

	public OperatorAccount getOperateAccount() {
		return operateAccount;
	}

	public void setOperateAccount(OperatorAccount operateAccount) {
		this.operateAccount = operateAccount;
	}
}
