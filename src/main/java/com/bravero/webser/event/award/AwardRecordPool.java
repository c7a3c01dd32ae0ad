package com.bravero.webser.event.award;

/**
 * Pool of awards of an event.
 */
public class AwardRecordPool {
}
