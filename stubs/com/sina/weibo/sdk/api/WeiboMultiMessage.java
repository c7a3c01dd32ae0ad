package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK (not the real SDK): a status to share, text and an optional image.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
