package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK (not the real SDK): a failed Weibo authorization or request.
 */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
