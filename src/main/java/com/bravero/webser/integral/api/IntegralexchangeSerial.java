/*
 * Empty class with no fields or methods, so as declared it carries no data.
 */
package com.bravero.webser.integral.api;

public class IntegralexchangeSerial {

}
