package com.bravero.webser.event.form.bean;

/**
 * Results of submitting an event form.
 */
public class FormSubmitResults {
}
