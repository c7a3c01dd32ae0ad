package com.bravero.webser.operator.api;

/**
 * An operator's account.
 */
public class OperatorAccount {
}
