package com.dw.btime.shopping;

/**
 * WebView action codes passed under EXTRA_WEBVIEW_ACTION. Value 1003 is skipped and must not be
 * assumed free without checking.
 */
public class CommonUI$WebViewAction {
    public static final int ACTION_HELP_CENTER = 1000;
    public static final int ACTION_GROWTH_HELP = 1001;
    public static final int ACTION_NOTIFICATIN = 1002;
    public static final int ACTION_FORUM = 1004;
    public static final int ACTION_EVENT_DETAIL = 1005;
    public static final int ACTION_EVENT_ORG = 1006;
    public static final int ACTION_BACKUP = 1007;
    public static final int ACTION_NEWS = 1008;
    public static final int ACTION_DIAN_PING = 1009;
    public static final int ACTION_BABY_BEAN = 1010;
    public static final int ACTION_APPLY_SALE = 1011;
    public static final int ACTION_WEB_INFO = 1012;
}
