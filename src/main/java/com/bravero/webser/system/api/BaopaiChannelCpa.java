package com.bravero.webser.system.api;

/**
 * A channel's CPA record.
 */
public class BaopaiChannelCpa {
}
