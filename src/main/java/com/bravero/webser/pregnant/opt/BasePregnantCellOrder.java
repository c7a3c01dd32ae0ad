package com.bravero.webser.pregnant.opt;

/**
 * The order of the pregnancy page's cells.
 */
public class BasePregnantCellOrder {
}
