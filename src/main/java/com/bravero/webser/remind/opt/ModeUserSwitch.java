package com.bravero.webser.remind.opt;

/**
 * A user's switch of a reminder mode.
 */
public class ModeUserSwitch {
}
