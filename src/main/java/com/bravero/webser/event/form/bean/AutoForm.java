package com.bravero.webser.event.form.bean;

/**
 * Form of an event.
 */
public class AutoForm {
}
