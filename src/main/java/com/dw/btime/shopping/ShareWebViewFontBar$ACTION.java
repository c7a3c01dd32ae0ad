package com.dw.btime.shopping;

/**
 * Share target codes sent to ShareActionListener.onAction.
 */
public class ShareWebViewFontBar$ACTION {
    public static final int ACTION_WECHAT = 0;
    public static final int ACTION_WECHAT_FR = 1;
    public static final int ACTION_QQ_FR = 2;
    public static final int ACTION_QQ_ZONE = 3;
    public static final int ACTION_SINA = 4;
}
