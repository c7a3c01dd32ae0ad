/*
 * Supplies grid cells for a menu in ForumTopicDetailActivity. setItems swaps in the entry list and
 * notifies observers. getView then inflates a cell or reuses one, using a MenuItemHolder to cache
 * the label view, and picks the cell's top icon by comparing the entry's label with localized
 * resource strings. The entry list is the only state; until setItems is called the adapter reports
 * zero entries.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;

public class ActionMenuAdapter extends BaseAdapter {
    final ForumTopicDetailActivity activity;
    private ArrayList<Common.Item> items;
    private ActionMenuAdapter(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is never read; this constructor only delegates to the private one, which
     * stores the activity.
     */
    public ActionMenuAdapter(ForumTopicDetailActivity activity, ActionMenuAdapter unused) {
        this(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when no list is set or the index is past the end.
        if (items == null || i >= items.size())
            return null;
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MenuItemHolder holder;
        // A new cell is inflated and tagged with its holder only when no recycled view is
        // supplied. Otherwise the holder stored in the tag is reused, so findViewById is not
        // repeated while scrolling.
        if (convertView == null) {
            holder = new MenuItemHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.forum_topic_detail_share_grid_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }
        // Entries are read as MenuItem2 because the label and enabled fields live there.
        MenuItem2 item = (MenuItem2) getItem(i);
        String label = item.label;
        boolean enabled = item.enabled;
        Resources res = activity.getResources();
        // The label is tested against the strings in order and the first match wins. Some targets
        // are built by concatenation: str_cancel followed by tl_album_kind_favor selects the faved
        // icon. Only the str_forum_latest_first branch reads enabled, which chooses between two
        // icons. A label that matches nothing leaves id at 0.
        int id = 0;
        if (res.getString(R.string.str_forum_latest_first).equals(label)) {
            id = enabled ? R.drawable.btn_forum_topic_share_latest : R.drawable.btn_forum_topic_share_unlatest;
        } else if (res.getString(R.string.tl_album_kind_favor).equals(label)) {
            id = R.drawable.btn_forum_topic_share_unfav;
        } else if ((res.getString(R.string.str_cancel) + res.getString(R.string.tl_album_kind_favor)).equals(label)) {
            id = R.drawable.btn_forum_topic_share_faved;
        } else if (res.getString(R.string.str_forum_jump_page).equals(label)) {
            id = R.drawable.btn_forum_topic_share_jump;
        } else if (res.getString(R.string.str_treasury_report).equals(label)) {
            id = R.drawable.btn_forum_topic_share_report;
        } else if (res.getString(R.string.str_forum_set_selected).equals(label)) {
            id = R.drawable.btn_forum_topic_share_unselected;
        } else if ((res.getString(R.string.str_cancel) + res.getString(R.string.str_forum_select_suffix)).equals(label)) {
            id = R.drawable.btn_forum_topic_share_selected;
        } else if ((res.getString(R.string.str_treasury_delete) + res.getString(R.string.str_forum_topic_suffix)).equals(label)) {
            id = R.drawable.btn_forum_topic_share_delete;
        } else if (res.getString(R.string.str_forum_edit).equals(label)) {
            id = R.drawable.btn_forum_topic_share_edit;
        } else if (res.getString(R.string.str_forum_operator_menu).equals(label)) {
            id = R.drawable.btn_forum_topic_share_edit;
        }
        holder.label.setText(label);
        // The icon goes in the top slot. Passing 0 for left, right and bottom means no drawable
        // there, and an id of 0 clears the top one too.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(0, id ,0, 0);

        return convertView;
    }

    public void setItems(ArrayList<Common.Item> items) {
        this.items = items;
        // Notifying observers makes the grid call getCount again and redraw with the new entries.
        notifyDataSetChanged();
    }
}
