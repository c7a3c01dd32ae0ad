/*
 * Builds and shows a track list for the audio player inside a PopupWindow. The constructor copies
 * the play list, inflates the list layout and wires the adapter, the item click listener, the
 * close button and the Handler, all of which work on this object through static accessors. update
 * marks the playing track by audId, refreshes the adapter, and either queues message 100 or resets
 * the icon's level. showActionBar updates, then creates the popup on first use and shows it at the
 * bottom of the anchor. hideActionBar and uninit cancel the pending message; uninit also drops the
 * popup, so the next show builds it again.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlayListAdapter;
import unnamed.PlayListCloseClickListener;
import unnamed.PlayListHandler;
import unnamed.PlayListItemClickListener;

/**
 * The audio player's play list: a PopupWindow pinned to the bottom of the anchor's window, half
 * the screen high, listing the album's tracks. The playing track carries an animated icon; a tap
 * on a track hands it to the listener and closes the list.
 */
public class TreasuryPlayListActionBar {

    public interface OnPlayListItemClickListener {
        void onItemClick(TreasuryAudioItem item);
    }

    private Context context;
    private View anchorView;
    private int screenHeight;
    private PopupWindow popupWindow;
    private View contentView;
    private ListView listView;
    private PlayListAdapter adapter;
    private List<TreasuryAudioItem> items;
    private Drawable playingDrawable;
    /**
     * Stored and read only through the static accessors; this class's own code does not use it.
     */
    private int selectedIndex = 0;
    private Handler handler;
    private OnPlayListItemClickListener listener;

    public TreasuryPlayListActionBar(Context context, List<TreasuryAudioItem> playList, int audioId, View anchorView, int screenHeight) {
        this.context = context;
        this.anchorView = anchorView;
        this.screenHeight = screenHeight;
        // The bar keeps its own list so the service can change its list meanwhile.
        items = new ArrayList<TreasuryAudioItem>();
        if (playList != null) {
            items.addAll(playList);
        }
        // The one drawable is shared by every row. setPlayingIconVisible attaches it to the
        // playing row, and update changes its level.
        playingDrawable = context.getResources().getDrawable(R.drawable.treasury_audio_play_list_num);
        handler = new PlayListHandler(this);
        contentView = LayoutInflater.from(context).inflate(R.layout.treasury_play_list, null);
        listView = (ListView) contentView.findViewById(R.id.list);
        adapter = new PlayListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PlayListItemClickListener(this));
        View close = contentView.findViewById(R.id.treasury_play_closebtn);
        if (close != null) {
            close.setOnClickListener(new PlayListCloseClickListener(this));
        }
        // Runs after the adapter is set, so the first draw already shows the playing flag.
        setPlayingId(audioId);
    }

    public static List<TreasuryAudioItem> getItems(TreasuryPlayListActionBar bar) {
        return bar.items;
    }

    public static Context getContext(TreasuryPlayListActionBar bar) {
        return bar.context;
    }

    public static Drawable getPlayingDrawable(TreasuryPlayListActionBar bar) {
        return bar.playingDrawable;
    }

    public static int getSelectedIndex(TreasuryPlayListActionBar bar) {
        return bar.selectedIndex;
    }

    public static void setSelectedIndex(TreasuryPlayListActionBar bar, int index) {
        bar.selectedIndex = index;
    }

    public static Handler getHandler(TreasuryPlayListActionBar bar) {
        return bar.handler;
    }

    public static ListView getListView(TreasuryPlayListActionBar bar) {
        return bar.listView;
    }

    /** The playing row's title carries the playing icon on its left; other rows carry none. */
    public static void setPlayingIconVisible(TreasuryPlayListActionBar bar, TextView titleView, boolean visible) {
        if (visible && bar.playingDrawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first.
            bar.playingDrawable.setBounds(0, 0, bar.playingDrawable.getMinimumWidth(), bar.playingDrawable.getMinimumHeight());
            titleView.setCompoundDrawables(bar.playingDrawable, null, null, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    public static void handleItemClick(TreasuryPlayListActionBar bar, ListView list, View view, int position, long id) {
        // The ListView position counts header rows; subtracting them gives the index into items.
        bar.onItemClick(position - list.getHeaderViewsCount());
    }

    private void onItemClick(int position) {
        // A click outside the item range, such as a footer row, is ignored, and the list stays
        // open.
        if (position < 0 || position >= items.size()) {
            return;
        }
        TreasuryAudioItem item = items.get(position);
        if (listener != null) {
            listener.onItemClick(item);
        }
        // The list closes even when no listener is set.
        hideActionBar();
    }

    public void setListener(OnPlayListItemClickListener listener) {
        this.listener = listener;
    }

    private void setPlayingId(int audioId) {
        for (TreasuryAudioItem item : items) {
            if (item != null) {
                // Every item is reassigned, so the previous playing flag is cleared. Each item
                // whose audId matches is marked, and null items are skipped.
                item.isPlaying = (item.audId == audioId);
            }
        }
    }

    private PopupWindow createPopupWindow() {
        PopupWindow window = new PopupWindow(context);
        // A non-null background lets outside touches and back dismiss the popup.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setContentView(contentView);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half the screen height when it is known; with no positive height the popup wraps its
        // content.
        window.setHeight(screenHeight > 0 ? screenHeight / 2 : ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        // Focusable, so the popup takes the back key and outside touches while it is shown.
        window.setFocusable(true);
        return window;
    }

    /** Marks audioId as the playing track and shows the list; the icon animates while playing. */
    public void showActionBar(int audioId, boolean playing) {
        update(audioId, playing);
        // showAtLocation throws when the anchor is not attached yet; nothing is shown then.
        try {
            if (popupWindow == null) {
                popupWindow = createPopupWindow();
            }
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    public void update(int audioId, boolean playing) {
        setPlayingId(audioId);
        adapter.notifyDataSetChanged();
        // Any queued message 100 is removed before a new one is sent, so at most one is pending
        // from here.
        handler.removeMessages(100);
        if (playing) {
            handler.sendEmptyMessage(100);
        } else if (playingDrawable != null) {
            // When not playing, the shared icon is reset to level 0.
            playingDrawable.setLevel(0);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void hideActionBar() {
        // The message is cancelled even when the popup is not showing.
        handler.removeMessages(100);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void uninit() {
        handler.removeMessages(100);
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Dropping the popup makes the next showActionBar create a new one. Unlike
            // hideActionBar, the popup is dismissed without checking isShowing.
            popupWindow = null;
        }
    }
}
