package com.bravero.webser.event.generic;

/**
 * Comment on a baby in the tree event.
 */
public class EventTreeBabyComment {
}
