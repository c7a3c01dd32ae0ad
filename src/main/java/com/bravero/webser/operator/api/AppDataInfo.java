package com.bravero.webser.operator.api;

/**
 * Data of an app for the operator.
 */
public class AppDataInfo {
}
