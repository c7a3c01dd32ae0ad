package com.bravero.webser.integral.api;

/**
 * An integral exchange.
 */
public class IntegralExchange {
}
