package com.bravero.webser.pregnant.opt;

/**
 * An item of the pregnancy assistant.
 */
public class PregnantAssistItem {
}
