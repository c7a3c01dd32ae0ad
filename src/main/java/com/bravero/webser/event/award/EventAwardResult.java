package com.bravero.webser.event.award;

/**
 * Award result of an event.
 */
public class EventAwardResult {
}
