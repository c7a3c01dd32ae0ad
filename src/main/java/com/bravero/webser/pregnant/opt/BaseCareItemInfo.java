package com.bravero.webser.pregnant.opt;

/**
 * A prenatal care item in the library.
 */
public class BaseCareItemInfo {
}
