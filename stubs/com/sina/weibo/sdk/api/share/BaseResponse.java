package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK (not the real SDK): the result of a share; errCode 0 sent,
 * 1 cancelled, 2 failed.
 */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
