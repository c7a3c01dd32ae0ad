/*
 * Builds a bottom popup that combines a row of share targets with a WebView font-size bar beneath
 * it. The constructor inflates the content view once, wires click handling and adds the font bar
 * below the share row. showActionBar creates the PopupWindow only when it is needed, and hiding it
 * discards the window, so each showing wraps the same content view in a fresh window. A tap on a
 * share target becomes an ACTION code for the registered ShareActionListener and then closes the
 * popup, while font-scale changes go to the listener given to the constructor. setIconVisible
 * decides which targets, and whether the font bar, appear.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.view.WebViewFontScaleBar;
import com.dw.btime.shopping.view.WebViewFontScaleBar.WebViewFontScaleChangedListener;

@SuppressLint("InflateParams")
public class ShareWebViewFontBar implements View.OnClickListener {
    /**
     * Null until the first show, and set back to null by hideActionBar or uninit; only
     * showActionBar creates it.
     */
    private PopupWindow actionWindow;
    private Context context;
    private View anchorView;

    private TextView wechatButton;
    private TextView wechatFriendsButton;
    private TextView qqFriendsButton;
    private TextView qqZoneButton;
    private TextView sinaButton;
    private TextView qqFriendsDot;
    private TextView qqZoneDot;
    private TextView wechatDot;
    private TextView wechatFriendsDot;
    private TextView sinaDot;

    private WebViewFontScaleBar fontScaleBar;

    /**
     * Inflated once in the constructor and reused by every PopupWindow created later.
     */
    private RelativeLayout contentView;

    /**
     * Receives share actions and is separate from the constructor's font-scale listener. It stays
     * null until setListener is called, and until then a tap only closes the popup.
     */
    private ShareWebViewFontBar.ShareActionListener listener;

    /**
     * Dismisses the window even when it is not showing, unlike hideActionBar, so the next
     * showActionBar builds a new one.
     */
    public void uninit() {
        if (actionWindow != null) {
            actionWindow.dismiss();
            actionWindow = null;
        }
    }

    public ShareWebViewFontBar(Context context, View anchorView, WebViewFontScaleBar.WebViewFontScaleChangedListener listener) {
        this.context = context;
        this.anchorView = anchorView;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        contentView = (RelativeLayout) inflater.inflate(R.layout.view_share_webview_font_bar, null);

        View barV = contentView.findViewById(R.id.share_bar);

        wechatButton = (TextView) barV.findViewById(R.id.tv_wechat);
        wechatFriendsButton = (TextView) barV.findViewById(R.id.tv_wechat_file);
        qqFriendsButton = (TextView) barV.findViewById(R.id.tv_qq_file);
        qqZoneButton = (TextView) barV.findViewById(R.id.tv_qzone);
        sinaButton = (TextView) barV.findViewById(R.id.tv_sina);
        qqFriendsDot = (TextView) barV.findViewById(R.id.tv_qq_file_dot);
        qqZoneDot = (TextView) barV.findViewById(R.id.tv_qzone_dot);
        wechatDot = (TextView) barV.findViewById(R.id.tv_wechat_dot);
        wechatFriendsDot = (TextView) barV.findViewById(R.id.tv_wechat_file_dot);
        sinaDot = (TextView) barV.findViewById(R.id.tv_sina_dot);

        wechatButton.setOnClickListener(this);
        wechatFriendsButton.setOnClickListener(this);
        qqFriendsButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);

        // The constructor's listener goes only to the font bar and is never stored in the listener
        // field.
        fontScaleBar = new WebViewFontScaleBar(context, listener);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the font bar under the share row; the RelativeLayout rule refers to the share row
        // by the id it has in the layout.
        lp.addRule(RelativeLayout.BELOW, barV.getId());

        contentView.addView(fontScaleBar, lp);
    }


    private PopupWindow createPopupWindow(Context context) {

        // Opaque white background, full width and wrap-content height. With outside touch and
        // focus enabled, a touch outside the window or the back key dismisses it.
        PopupWindow popupWindow = new PopupWindow(context);
        ColorDrawable colorDrawable = new ColorDrawable(0xffffffff);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.view_fade_in_out);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }


    /**
     * Reuses an existing window and shows it only when it is not already showing, so repeated
     * calls do not stack windows. Any exception thrown while creating or showing the window is
     * swallowed.
     */
    public void showActionBar() {
        try {
            if (actionWindow == null) {
                actionWindow = createPopupWindow(context);
            }
            if (!actionWindow.isShowing()) {
                actionWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * The window is dropped only when it was showing; a window that exists but is not showing is
     * kept and reused.
     */
    public void hideActionBar() {

        if (actionWindow != null) {
            if (actionWindow.isShowing()) {
                actionWindow.dismiss();
                actionWindow = null;
            }
        }
    }

    /**
     * showQRFriends drives qqFriendsButton, showQQZone drives qqZoneButton, showWechatFriends
     * drives wechatButton, showWechatFriends_file drives wechatFriendsButton, showSina drives
     * sinaButton, and showFontBar drives fontScaleBar.
     */
    public void setIconVisible(boolean showQRFriends, boolean showQQZone, boolean showWechatFriends, boolean showWechatFriends_file, boolean showSina, boolean showFontBar) {
        if (qqFriendsButton != null) {
            int visible = qqFriendsButton.getVisibility();
            // Views change only on a real transition. Showing a GONE or INVISIBLE button makes it
            // VISIBLE and its dot GONE, and hiding a VISIBLE button makes it GONE and its dot
            // INVISIBLE. When the button is already in the requested state its dot is left alone,
            // so a VISIBLE qqFriendsButton with showQRFriends true changes nothing.
            if (showQRFriends) {
                if (visible == View.GONE || visible == View.INVISIBLE) {
                    qqFriendsButton.setVisibility(View.VISIBLE);
                    qqFriendsDot.setVisibility(View.GONE);
                }
            } else {
                if (visible == View.VISIBLE) {
                    qqFriendsButton.setVisibility(View.GONE);
                    qqFriendsDot.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (qqZoneButton != null) {
            int visible = qqZoneButton.getVisibility();
            if (showQQZone) {
                if (visible == View.GONE || visible == View.INVISIBLE) {
                    qqZoneButton.setVisibility(View.VISIBLE);
                    qqZoneDot.setVisibility(View.GONE);
                }
            } else {
                if (visible == View.VISIBLE) {
                    qqZoneButton.setVisibility(View.GONE);
                    qqZoneDot.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (wechatButton != null) {
            int visible = wechatButton.getVisibility();
            if (showWechatFriends) {
                if (visible == View.GONE || visible == View.INVISIBLE) {
                    wechatButton.setVisibility(View.VISIBLE);
                    wechatDot.setVisibility(View.GONE);
                }
            } else {
                if (visible == View.VISIBLE) {
                    wechatButton.setVisibility(View.GONE);
                    wechatDot.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (wechatFriendsButton != null) {
            int visible = wechatFriendsButton.getVisibility();
            if (showWechatFriends_file) {
                if (visible == View.GONE || visible == View.INVISIBLE) {
                    wechatFriendsButton.setVisibility(View.VISIBLE);
                    wechatFriendsDot.setVisibility(View.GONE);
                }
            } else {
                if (visible == View.VISIBLE) {
                    wechatFriendsButton.setVisibility(View.GONE);
                    wechatFriendsDot.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (sinaButton != null) {
            int visible = sinaButton.getVisibility();
            if (showSina) {
                if (visible == View.GONE || visible == View.INVISIBLE) {
                    sinaButton.setVisibility(View.VISIBLE);
                    sinaDot.setVisibility(View.GONE);
                }
            } else {
                if (visible == View.VISIBLE) {
                    sinaButton.setVisibility(View.GONE);
                    sinaDot.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The font bar has no dot; it switches between VISIBLE and GONE under the same transition
        // rule.
        if (fontScaleBar != null) {
            int visible = fontScaleBar.getVisibility();
            if (showFontBar) {
                if (visible == View.GONE || visible == View.INVISIBLE) {
                    fontScaleBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (visible == View.VISIBLE) {
                    fontScaleBar.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setListener(ShareWebViewFontBar.ShareActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every click, even one with an unmatched id, ends by closing the popup. For example, tapping
     * tv_qzone delivers ACTION_QQ_ZONE (3) to the listener and then hides the bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat:
                if (listener != null) {
                    listener.onAction(ShareWebViewFontBar.ACTION.ACTION_WECHAT);
                }
                break;
            case R.id.tv_wechat_file:
                if (listener != null) {
                    listener.onAction(ShareWebViewFontBar.ACTION.ACTION_WECHAT_FR);
                }
                break;
            case R.id.tv_qq_file:
                if (listener != null) {
                    listener.onAction(ShareWebViewFontBar.ACTION.ACTION_QQ_FR);
                }
                break;
            case R.id.tv_qzone:
                if (listener != null) {
                    listener.onAction(ShareWebViewFontBar.ACTION.ACTION_QQ_ZONE);
                }
                break;
            case R.id.tv_sina:
                if (listener != null) {
                    listener.onAction(ShareWebViewFontBar.ACTION.ACTION_SINA);
                }
                break;
            default:
                break;
        }
        hideActionBar();
    }

    /**
     * Passes the value unchanged to the font bar's setTextScale.
     */
    public void setTextSize(int size) {
        if (fontScaleBar != null) {
            fontScaleBar.setTextScale(size);
        }
    }

    /**
     * Callback for share taps, registered through setListener and called from onClick on the UI
     * thread just before the popup closes.
     */
    public interface ShareActionListener {
        /**
         * action is one of the ShareWebViewFontBar.ACTION codes.
         */
        void onAction(int action);
    }

    /**
     * Integer codes passed to ShareActionListener.onAction, one for each share target, numbered 0
     * to 4 in the order onClick checks the targets.
     */
    public static class ACTION {
        public static final int ACTION_WECHAT = 0;
        public static final int ACTION_WECHAT_FR = 1;
        public static final int ACTION_QQ_FR = 2;
        public static final int ACTION_QQ_ZONE = 3;
        public static final int ACTION_SINA = 4;
    }
}
