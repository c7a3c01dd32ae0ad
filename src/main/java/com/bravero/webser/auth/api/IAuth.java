/*
 * Authentication routes and app status codes 0 to 2. The health-check and API-check paths sit
 * under /commons/ rather than /auth. All are compile-time constants, so any class that reads them
 * keeps its own copy until it is recompiled.
 */
package com.bravero.webser.auth.api;

public class IAuth {

    public static final String APIPATH_AUTH = "/auth";

    public static final String APIPATH_JUDGE_HOST_COUNTRY = "/auth/judge/host/country";

    public static final int APP_STATUS_INTERNAL = 0;

    public static final int APP_STATUS_PUBLISHED = 1;

    public static final int APP_STATUS_NOT_PUBLISHED = 2;

    public static final String APIPATH_HEALTH_CHECK = "/commons/health/check/get";

    public static final String APIPATH_API_CHECK = "/commons/api/check";

}
