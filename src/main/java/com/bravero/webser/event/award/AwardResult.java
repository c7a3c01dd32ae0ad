package com.bravero.webser.event.award;

/**
 * Result of an award draw.
 */
public class AwardResult {
}
