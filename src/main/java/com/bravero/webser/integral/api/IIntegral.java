/*
 * Request path constants for the integral service: exchange get, post and list, exchange history,
 * user sign-in, user integral info and serials, and a URL info path. It also holds operator-side
 * exchange list, post and add paths, and one exchange type code.
 */
package com.bravero.webser.integral.api;

public class IIntegral {
	public static final String APIPATH_INTEGRAL_EXCHANGE_GET = "/integral/internal/exchange/get";
	public static final String APIPATH_INTEGRAL_EXCHANGE_POST = "/integral/internal/exchange/post";
	public static final String APIPATH_USER_SIGN_POST = "/integral/internal/user/sign/post";
	public static final String APIPATH_USER_INTEGRAL_GET = "/integral/internal/user/info/get";
	public static final String APIPATH_USER_INTEGRAL_SERIAL_GET = "/integral/internal/user/serial/get";
	/**
	 * Unlike its neighbours, this path has no /internal segment.
	 */
	public static final String APIPATH_URL_GET = "/integral/url/info/get";
	public static final String APIPATH_INTEGRAL_EXCHANGE_LIST_GET = "/integral/internal/exchange/list/get";
	public static final String APIPATH_INTEGRAL_EXCHANGE_HISTORY_LIST_GET = "/integral/internal/exchange/history/list/get";
	
	/**
	 * Operator paths live under /integral/opt, apart from the /integral/internal paths above.
	 */
	public static final String APIPATH_OPT_INTEGRAL_EXCHANGE_LIST_GET = "/integral/opt/exchange/list/get";
	public static final String APIPATH_OPT_INTEGRAL_EXCHANGE_POST = "/integral/opt/exchange/post";
	public static final String APIPATH_OPT_INTEGRAL_EXCHANGE_ADD = "/integral/opt/exchange/add";
	
	/**
	 * Exchange type code with value 1, declared as a primitive int.
	 */
	public static final int INTEGRAL_EXCHANGE_COUPON = 1;
}
