package com.bravero.webser.pregnant.opt;

/**
 * A prenatal care index in the library.
 */
public class BaseCareIndex {
}
