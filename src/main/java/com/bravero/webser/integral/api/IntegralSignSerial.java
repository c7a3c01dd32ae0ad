package com.bravero.webser.integral.api;

/**
 * A run of sign-ins that earns integral.
 */
public class IntegralSignSerial {
}
