package com.bravero.webser.integral.api;

/**
 * A user's integral.
 */
public class UserIntegral {
}
