package com.bravero.webser.event.form.bean;

/**
 * Answer to an event form.
 */
public class FormAnswer {
}
