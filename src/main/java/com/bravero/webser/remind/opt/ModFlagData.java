package com.bravero.webser.remind.opt;

/**
 * A module flag.
 */
public class ModFlagData {
}
