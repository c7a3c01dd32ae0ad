/*
 * Shows a font-scale bar at the bottom of the screen in a white popup anchored to the given view,
 * and passes scale changes to the listener given at construction. The bar view is built once and
 * reused. The popup is created lazily on show and set to null on hide or uninit, so the next show
 * builds a new popup around the same bar.
 */
package com.dw.btime.shopping;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dw.btime.shopping.view.WebViewFontScaleBar;
import com.dw.btime.shopping.view.WebViewFontScaleBar.WebViewFontScaleChangedListener;

public class WebViewFontScaleActionBar {
    private Context context;
    private View anchorView;
    private PopupWindow popupWindow;
    private WebViewFontScaleBar fontScaleBar;

    public WebViewFontScaleActionBar(Context context, View anchorView, WebViewFontScaleChangedListener changeListener) {
        this.context = context;
        this.anchorView = anchorView;
        fontScaleBar = new WebViewFontScaleBar(this.context, changeListener);
    }

    public void uninit() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private PopupWindow createPopupWindow(Context context) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setContentView(fontScaleBar);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.BTPopExItemAnimation);
        // Being outside-touchable and focusable lets a tap outside or the back key dismiss the
        // popup without clearing popupWindow, so a later show reuses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        return popupWindow;
    }

    public void showActionBar() {
        // Any exception from creating or showing is swallowed, leaving the bar hidden.
        try {
            if (popupWindow == null) {
                popupWindow = createPopupWindow(context);
            }
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    public void hideActionBar() {
        // The popup is only cleared while it is showing, so one already dismissed by a touch stays
        // cached.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void setTextSize(int textSize) {
        // The value goes to the bar unchanged as its text scale.
        if (fontScaleBar != null) {
            fontScaleBar.setTextScale(textSize);
        }
    }


}
