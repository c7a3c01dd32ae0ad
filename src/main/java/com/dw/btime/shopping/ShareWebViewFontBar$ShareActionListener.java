package com.dw.btime.shopping;

public interface ShareWebViewFontBar$ShareActionListener {
    /**
     * action is one of the ShareWebViewFontBar$ACTION codes.
     */
    void onAction(int action);
}
