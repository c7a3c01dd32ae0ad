/*
 * Request path constants for getting, adding, deleting and updating growth records, all under the
 * /growth prefix.
 */
package com.bravero.webser.growth.api;

public class IGrowth {
	public static final String APIPATH_GROWTH_GET = "/growth/get";
	public static final String APIPATH_GROWTH_ADD = "/growth/add";
	public static final String APIPATH_GROWTH_DELETE = "/growth/delete";
	public static final String APIPATH_GROWTH_UPDATE = "/growth/update";
}
