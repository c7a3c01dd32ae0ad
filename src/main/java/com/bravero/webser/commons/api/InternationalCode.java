package com.bravero.webser.commons.api;

/**
 * An international phone code.
 */
public class InternationalCode {
}
