package com.bravero.webser.library.api;

/**
 * Banner of the library.
 */
public class LibBanner {
}
