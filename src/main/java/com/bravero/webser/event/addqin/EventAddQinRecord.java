package com.bravero.webser.event.addqin;

/**
 * Record of the add-relative event.
 */
public class EventAddQinRecord {
}
