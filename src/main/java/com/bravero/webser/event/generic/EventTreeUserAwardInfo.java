package com.bravero.webser.event.generic;

/**
 * Award state of a user in the tree event.
 */
public class EventTreeUserAwardInfo {
}
