/*
 * Response that carries a list of BaopaiChannelCpa records on top of the CommonRes base fields.
 */
package com.bravero.webser.system.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class BaopaiChannelCpaListRes extends CommonRes{

	/**
	 * A fixed id keeps Java serialization from rejecting stored or sent instances after small
	 * changes to the class. Change it only when the class changes in a way that old data cannot
	 * match.
	 */
	private static final long serialVersionUID = -6977428278995141908L;
	
	private List<BaopaiChannelCpa> baopaiChannelCpas;

	public List<BaopaiChannelCpa> getBaopaiChannelCpas() {
		return baopaiChannelCpas;
	}

	public void setBaopaiChannelCpas(List<BaopaiChannelCpa> baopaiChannelCpas) {
		this.baopaiChannelCpas = baopaiChannelCpas;
	}
}
