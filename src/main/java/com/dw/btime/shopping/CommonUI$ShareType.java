package com.dw.btime.shopping;

/**
 * Share targets. The values are used as indices or selectors, so the ordering matters.
 */
public class CommonUI$ShareType {
    public static final int SHARE_TYPE_SINA = 0;
    public static final int SHARE_TYPE_WCHAT = 1;
    public static final int SHARE_TYPE_TENCENT = 2;
    public static final int SHARE_TYPE_QQZONE = 3;
    public static final int SHARE_TYPE_QQ = 4;
}
