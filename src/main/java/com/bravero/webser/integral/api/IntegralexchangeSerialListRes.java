/*
 * A CommonRes subclass that adds no fields, so it carries only the inherited response data.
 */
package com.bravero.webser.integral.api;

import com.bravero.webser.commons.api.CommonRes;

public class IntegralexchangeSerialListRes extends CommonRes {

}
