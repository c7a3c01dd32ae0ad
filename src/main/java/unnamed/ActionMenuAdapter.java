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

/**
 * Adapter for the action menu grid. Each row is a MenuItem2 whose label picks the top icon.
 */
public class ActionMenuAdapter extends BaseAdapter {
    final ForumTopicDetailActivity activity;
    private ArrayList<Common.Item> items;
    private ActionMenuAdapter(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is ignored and only forwards to the private constructor.
     */
    public ActionMenuAdapter(ForumTopicDetailActivity activity, ActionMenuAdapter unused) {
        this(activity);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Negative indices are not checked here.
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
        if (convertView == null) {
            holder = new MenuItemHolder(this);
            convertView = LayoutInflater.from(activity).inflate(2130903184, null);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }
        // Assumes every item in the list is a MenuItem2, otherwise the cast throws.
        MenuItem2 item = (MenuItem2) getItem(i);
        String label = item.label;
        boolean enabled = item.enabled;
        Resources res = activity.getResources();
        int id = 0;
        // Labels are matched against resource strings, some built by joining two strings, so
        // changing those strings changes the icon mapping. The first label's icon depends on
        // enabled, and an unknown label gets id 0, so no icon is drawn.
        if (res.getString(2131297673).equals(label)) {
            id = enabled ? 2130837881 : 2130837888;
        } else if (res.getString(2131296319).equals(label)) {
            id = 2130837887;
        } else if ((res.getString(2131296337) + res.getString(2131296319)).equals(label)) {
            id = 2130837879;
        } else if (res.getString(2131297535).equals(label)) {
            id = 2130837880;
        } else if (res.getString(2131297546).equals(label)) {
            id = 2130837884;
        } else if (res.getString(2131297505).equals(label)) {
            id = 2130837889;
        } else if ((res.getString(2131296337) + res.getString(2131297504)).equals(label)) {
            id = 2130837885;
        } else if ((res.getString(2131297550) + res.getString(2131297528)).equals(label)) {
            id = 2130837877;
        } else if (res.getString(2131296484).equals(label)) {
            id = 2130837878;
        } else if (res.getString(2131297596).equals(label)) {
            id = 2130837878;
        }
        holder.label.setText(label);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(0, id ,0, 0);

        return convertView;
    }

    public void setItems(ArrayList<Common.Item> items) {
        this.items = items;
        // The list is kept by reference, so later outside changes show up on the next redraw.
        notifyDataSetChanged();
    }
}
