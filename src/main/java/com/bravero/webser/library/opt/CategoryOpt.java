package com.bravero.webser.library.opt;

/**
 * Category as the operators edit it.
 */
public class CategoryOpt {
}
