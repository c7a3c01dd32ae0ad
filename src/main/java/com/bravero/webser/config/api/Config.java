package com.bravero.webser.config.api;

/**
 * A server configuration entry.
 */
public class Config {
}
