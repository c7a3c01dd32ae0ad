package com.bravero.webser.event.generic;

/**
 * User of a generic event.
 */
public class EventGenericUserInfo {
}
