package com.bravero.webser.library.api;

/**
 * Banner of the library's category items list.
 */
public class LibCateBanner {
}
