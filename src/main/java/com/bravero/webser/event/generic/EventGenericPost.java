package com.bravero.webser.event.generic;

/**
 * Post of a generic event.
 */
public class EventGenericPost {
}
