package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK (not the real SDK): the text of a shared status.
 */
public class TextObject {
    public String text;
}
