package com.bravero.webser.event.form.bean;

/**
 * Option of an event form.
 */
public class AutoFormOption {
}
