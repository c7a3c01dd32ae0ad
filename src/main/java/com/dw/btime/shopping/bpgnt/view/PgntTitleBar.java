/*
 * Title bar with a horizontal Gallery of dates, a left text button and a right indicator icon.
 * setData turns a list of timestamps into DateItems, marks one as selected, attaches or refreshes
 * the DateAdapter and moves the gallery to it. next and prev then step currentPosition, update the
 * selection flags, gallery and indicator, and pass the date to the listener. The adapter and the
 * click listeners are given this bar and read its items, format, selection and listener through
 * the static accessors. onFinishInflate must run before setData, which uses the gallery.
 */
package com.dw.btime.shopping.bpgnt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.DateAdapter;
import unnamed.DateItem;
import unnamed.DateItemClickListener;
import unnamed.TitleBarLeftClickListener;
import unnamed.TitleBarRightClickListener;

import java.util.Date;
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility" })
public class PgntTitleBar extends RelativeLayout {
    private ImageView indicator;
    private TextView leftText;
    private Gallery gallery;
    private List<DateItem> items;
    private DateAdapter adapter = null;
    private Context context;
    private SimpleDateFormat dateFormat = null;
    // Position chosen in the last setData call; the indicator shows its disable icon while the
    // current position equals it.
    private int selectedIndex;
    // Drawable last set on the indicator, kept so updateIcon reloads the image only when it
    // changes.
    private int iconRes;
    private PgntTitleBar.onPregTitleBarListener listener;
    // Only stored here and read back through isCyclic.
    private boolean cyclic = false;
    // Position next and prev step from; set by setData and updateSelection.
    private int currentPosition = 0;

    // Accessors used by the adapter, items and listeners.
    public static PgntTitleBar.onPregTitleBarListener getListener(PgntTitleBar view) {
        return view.listener;
    }

    public static DateAdapter getAdapter(PgntTitleBar view) {
        return view.adapter;
    }

    public static List<DateItem> getItems(PgntTitleBar view) {
        return view.items;
    }

    public static Context getBarContext(PgntTitleBar view) {
        return view.context;
    }

    public static SimpleDateFormat getDateFormat(PgntTitleBar view) {
        return view.dateFormat;
    }

    public static int getSelectedIndex(PgntTitleBar view) {
        return view.selectedIndex;
    }

    public static int getIconRes(PgntTitleBar view) {
        return view.iconRes;
    }

    public PgntTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // The date pattern comes from a string resource, and the format is handed out through
        // getDateFormat.
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.str_format_pgnt_time));
    }

    public static boolean isCyclic(PgntTitleBar view) {
        return view.cyclic;
    }
    
    public void setListener(PgntTitleBar.onPregTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        try {

            leftText = (TextView) findViewById(R.id.left_tv);
            leftText.setOnClickListener(new TitleBarLeftClickListener(this));

            indicator = (ImageView) findViewById(R.id.indicator_iv);
            indicator.setOnClickListener(new TitleBarRightClickListener(this));

            gallery = (Gallery) findViewById(R.id.date_gallery);
            gallery.setOnItemClickListener(new DateItemClickListener(this));

        } catch (Exception e) {
        }

    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public static void updateIcon(PgntTitleBar view, int position) {
        view.updateIcon(position);
    }

    // Example: with selectedIndex 2, moving to 3 switches to the enable icon and returning to 2
    // switches back to the disable icon.
    private void updateIcon(int position) {
        if (indicator != null) {
            if (selectedIndex == position) {
                if (iconRes != R.drawable.ic_pgnt_title_bar_indicator_disable) {
                    iconRes = R.drawable.ic_pgnt_title_bar_indicator_disable;
                    indicator.setImageResource(iconRes);
                }
            } else {
                if (iconRes != R.drawable.ic_pgnt_title_bar_indicator_enable) {
                    iconRes = R.drawable.ic_pgnt_title_bar_indicator_enable;
                    indicator.setImageResource(iconRes);
                }
            }
        }
    }

    // Detaches the adapter from the gallery and drops both references, then empties the item list;
    // gallery and adapter are released only if the gallery is still set.
    public void onDestory() {
        if (gallery != null) {
            gallery.setAdapter(null);
            gallery = null;
            adapter = null;
        }
        if (items != null) {
            items.clear();
        }
    }

    public void setLeftText(int resId) {
        if (leftText != null) {
            leftText.setText(resId);
        }
    }

    public void setData(List<Long> times, int selectedIndex) {

        // A negative index becomes 0; larger ones are kept and simply not scrolled to, because
        // selectGalleryItem ignores out-of-range positions.
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        this.selectedIndex = selectedIndex;
        iconRes = R.drawable.ic_pgnt_title_bar_indicator_disable;

        List<DateItem> items_temp = new ArrayList<DateItem>();
        if (times != null) {
            for (int i = 0; i < times.size(); i++) {
                Long time = times.get(i);
                // Null or non-positive times are skipped, and the selected flag is matched against
                // the index in times, not the position in items, so each skipped entry shifts
                // later items down by one.
                if (time != null && time > 0) {
                    DateItem item = new DateItem(this, 0, time);
                    if (i == selectedIndex) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                    items_temp.add(item);
                }
            }
        }

        // The list is replaced rather than changed in place; the first call creates the adapter
        // and attaches it to the gallery, later calls only notify it.
        items = items_temp;
        if (adapter == null) {
            adapter = new DateAdapter(this, null);
            gallery.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        this.currentPosition = selectedIndex;
        // Jumps straight to the selected date without animation.
        selectGalleryItem(selectedIndex, false);

        if (indicator != null) {
            indicator.setImageResource(iconRes);
        }
    }

    public void setCurrentItem(int position, boolean animate) {
        updateSelection(position, true, animate);
    }

    // Positions outside items are ignored. With smooth true the one-argument setSelection is used;
    // otherwise false is passed as the animate flag.
    private void selectGalleryItem(int position, boolean smooth) {
        if (items != null && (position >= 0 && position < items.size())) {
            if (smooth) {
                gallery.setSelection(position);
            } else {
                gallery.setSelection(position, smooth);
            }
        }
    }

    public static void updateSelection(PgntTitleBar view, int position, boolean setGalleryItem,
            boolean smooth) {
        view.updateSelection(position, setGalleryItem, smooth);
    }

    // Marks only the item at position as selected and refreshes the adapter so the date cells
    // redraw. A position outside the list clears every selected flag but still becomes
    // currentPosition.
    private void updateSelection(int position, boolean setGalleryItem, boolean smooth) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                DateItem item = items.get(i);
                if (item != null) {
                    if (i == position) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (setGalleryItem) {
            selectGalleryItem(position, smooth);
        }
        currentPosition = position;
    }

    // Example: at position 4 with five items, position 5 fails the bound check and nothing
    // happens.
    public void next() {
        int position = currentPosition + 1;

        if (adapter != null && (position >= 0 && position < adapter.getCount())) {
            selectItem(position);
        }
    }

    // At position 0 the computed -1 fails the check, so prev does nothing.
    public void prev() {
        int position = currentPosition - 1;

        if (position >= 0 && position < adapter.getCount()) {
            selectItem(position);
        }
    }

    // Selection flags, gallery, currentPosition and icon are all updated before the listener is
    // called, so the bar already reflects the new date when onDateSelected runs.
    private void selectItem(int position) {

        setCurrentItem(position, true);
        updateIcon(position);

        DateItem item = (DateItem) adapter.getItem(position);
        if (item != null && listener != null) {
            listener.onDateSelected(position, item.date);
        }
    }

    // Callbacks for date changes and the two title bar buttons; onDateSelected is called from
    // selectItem with the chosen DateItem's date.
    public interface onPregTitleBarListener {
        public void onDateSelected(int position, Date date);

        public void onPregRightClick();

        public void onPregLeftClick();
    }
}
