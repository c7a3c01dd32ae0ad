/*
 * Builds the action bar's views in code and shows them in a PopupWindow at the bottom of the
 * anchor. Ten TextViews are created from a string array: indices 0 to 4 go in the first row and 5
 * to 9 in the second, each taking an equal share of the width. Each tap closes the bar and then
 * reports its index. Cancel only closes the bar. The setters hide, show or relabel single actions
 * by their index. The popup is built on first show; onShow is reported before showing, and the
 * dismiss listener handles closing.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.ActionBarDismissListener2;

/**
 * The share and action bar of the large photo and video screens: a popup at the bottom of the
 * anchor view with the share targets in one row and the operations in another. A tap reports the
 * action's index to the listener and closes the bar: 0 WeChat, 1 WeChat moments, 2 QQ, 3 Weibo,
 * 4 Qzone, 5 favourite, 6 save, 7 delete, 8 edit, 9 original file.
 */
public class VideoActionBar {

    public interface OnVideoActionBarClickListener {
        void onVideoAction(int which);
    }

    public interface OnShowActionBarListener {
        void onShow();

        void onHide();
    }

    /**
     * Indices into actionViews, equal to the values reported to OnVideoActionBarClickListener.
     */
    public static final int ACTION_FAVOR = 5;
    public static final int ACTION_DELETE = 7;
    public static final int ACTION_EDIT = 8;
    public static final int ACTION_ORIGINAL = 9;

    private final Context context;
    private final View anchorView;
    private final TextView[] actionViews = new TextView[10];
    private final View contentView;
    private PopupWindow window;
    private OnVideoActionBarClickListener listener;
    private OnShowActionBarListener showListener;

    public VideoActionBar(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        // The array needs at least ten entries, because names[i] is read for every index from 0 to
        // 9.
        String[] names = context.getResources().getStringArray(R.array.video_action_names);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xF0FFFFFF);
        LinearLayout shareRow = newRow();
        LinearLayout operRow = newRow();
        for (int i = 0; i < actionViews.length; i++) {
            TextView tv = new TextView(context);
            tv.setText(names[i]);
            tv.setTextColor(Color.DKGRAY);
            tv.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp.
            tv.setPadding(8, 24, 8, 24);
            final int which = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar closes before the listener is told, so a listener that reopens it
                    // finds it already dismissed.
                    hideActionBar();
                    if (listener != null) {
                        listener.onVideoAction(which);
                    }
                }
            });
            actionViews[i] = tv;
            (i < 5 ? shareRow : operRow).addView(tv,
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(shareRow);
        root.addView(operRow);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.str_cancel_media);
        cancel.setTextColor(Color.BLACK);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(8, 28, 8, 28);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the bar without telling the click listener.
                hideActionBar();
            }
        });
        root.addView(cancel);
        contentView = root;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    public void setListener(OnVideoActionBarClickListener listener) {
        this.listener = listener;
    }

    public void setOnShowActionBarListener(OnShowActionBarListener listener) {
        showListener = listener;
    }

    public static OnShowActionBarListener getOnShowActionBarListener(VideoActionBar bar) {
        return bar.showListener;
    }

    public void setDeleteTvVisible(boolean visible) {
        actionViews[ACTION_DELETE].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFavorBtnVisible(boolean visible) {
        actionViews[ACTION_FAVOR].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEditTvVisible(boolean visible) {
        actionViews[ACTION_EDIT].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The original-file action names the video or the photo it opens. */
    public void setOriginalTvVisible(boolean visible, boolean isVideo) {
        TextView tv = actionViews[ACTION_ORIGINAL];
        tv.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The label is set even when the action is hidden.
        tv.setText(isVideo ? R.string.str_original_video : R.string.str_original_photo);
    }

    public void setFavorBtnState(boolean favored) {
        actionViews[ACTION_FAVOR].setText(favored ? R.string.str_unfavor_media : R.string.str_favor_media);
        // The selected state follows the favourite flag, so a state-list background or text colour
        // can reflect it.
        actionViews[ACTION_FAVOR].setSelected(favored);
    }

    public void showActionBar() {
        if (window == null) {
            window = new PopupWindow(context);
            // A transparent but non-null background lets outside touches and the back key dismiss
            // the popup, while the root's own white shows through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(contentView);
            window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            window.setOutsideTouchable(true);
            window.setFocusable(true);
            // Set once, when the popup is created. Every dismissal, including outside touches and
            // back, goes through this listener.
            window.setOnDismissListener(new ActionBarDismissListener2(this));
        }
        if (!window.isShowing()) {
            // onShow is reported only when the bar is actually opening, and before it appears.
            if (showListener != null) {
                showListener.onShow();
            }
            window.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    /** Closes the bar; the dismiss listener reports onHide. */
    public void hideActionBar() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
