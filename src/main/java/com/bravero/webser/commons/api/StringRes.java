/*
 * Adds no fields of its own, so it carries only what CommonRes holds.
 */
package com.bravero.webser.commons.api;

/**
 * A reply that carries a single string.
 */
public class StringRes extends CommonRes {
	private static final long serialVersionUID = 1L;

}
