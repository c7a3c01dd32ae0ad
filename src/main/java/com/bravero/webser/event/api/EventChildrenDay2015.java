package com.bravero.webser.event.api;

/**
 * Entry of the 2015 Children's Day event.
 */
public class EventChildrenDay2015 {
}
