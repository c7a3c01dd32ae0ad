/*
 * WebView that reports whether its content can still scroll up (negative direction) or down.
 */
package com.dw.btime.shopping.view.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView{
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canScrollVertical(int direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // A zero range means the content fits, so it cannot scroll either way; downward stays
        // available until the offset reaches range - 1.
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        }
        return offset < (range - 1);
    }
}
