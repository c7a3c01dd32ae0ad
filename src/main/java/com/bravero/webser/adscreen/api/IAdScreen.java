/*
 * Request paths and codes for ad screens. The mode and condition codes are boxed Integer objects
 * rather than int literals, so they are not compile-time constants. They are read at run time and
 * cannot be used as switch case labels.
 */
package com.bravero.webser.adscreen.api;

public class IAdScreen {

    public static final String APIPATH_OPT_ADSCREEN_ITEM_ADD = "/opt/adscreen/item/add";
    public static final String APIPATH_ADSCREEN_ITEM_GET = "/adcreen/item/get";
    public static final String APIPATH_ADSCREEN_ITEM_VISIT = "/adscreen/item/visit";

    public static final Integer ADSCREEN_MODE_LAUNCH = 0;
    public static final Integer ADSCREEN_MODE_ACTIVE = 1;
    public static final Integer ADSCREEN_MODE_LAUNCH_AND_ACTIVE = 2;

    public static final Integer ADSCREEN_CONDITION_NULL = 0;
    public static final Integer ADSCREEN_CONDITION_CLICKONCE = 1;
}
