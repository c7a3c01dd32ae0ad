package com.bravero.webser.commons.api;

/**
 * An error the client reported.
 */
public class ClientError {
}
