package com.bravero.webser.forum.api;

/**
 * Host of a forum group.
 */
public class ForumGroupHost {
}
