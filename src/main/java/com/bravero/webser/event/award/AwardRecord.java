package com.bravero.webser.event.award;

/**
 * An award won.
 */
public class AwardRecord {
}
