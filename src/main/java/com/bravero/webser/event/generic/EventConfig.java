package com.bravero.webser.event.generic;

/**
 * Configuration of a generic event.
 */
public class EventConfig {
}
