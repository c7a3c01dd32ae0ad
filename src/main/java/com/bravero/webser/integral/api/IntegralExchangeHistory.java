package com.bravero.webser.integral.api;

/**
 * A past integral exchange.
 */
public class IntegralExchangeHistory {
}
