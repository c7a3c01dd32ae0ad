package com.bravero.webser.event.generic;

/**
 * Award record of a user in the tree event.
 */
public class EventTreeUserAwardSerial {
}
