package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (not the real SDK): a request between the app and WeChat.
 */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /** Whether the request holds what it needs to be sent. */
    public abstract boolean checkArgs();
}
