package com.bravero.webser.pregnant.opt;

/**
 * A care index.
 */
public class CareIndex {
}
