/*
 * List adapter that shows the search activity's hot keys. It stores no list of its own and reads
 * the activity's hot-key list on each call, so every call sees that list as it currently stands.
 * Each row is a forum_group_search_item layout whose title shows the key text, with a view holder
 * kept in the row's tag for reuse.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravero.webser.library.api.LibSearchKey;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumSearchListActivity;

public class ForumSearchKeyAdapter extends BaseAdapter {

    final ForumSearchListActivity searchActivity;

    public ForumSearchKeyAdapter(ForumSearchListActivity searchActivity, Context ctx) {
        super();
        this.searchActivity = searchActivity;
        this.context = ctx;
    }

    private Context context;

    @Override
    public int getCount() {
        // A null hot-key list counts as empty.
        return ForumSearchListActivity.getHotKeys(searchActivity) == null ? 0 : ForumSearchListActivity.getHotKeys(searchActivity).size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list yield null instead of throwing, which the hot-key
        // click listener checks for.
        if (ForumSearchListActivity.getHotKeys(searchActivity) == null || position < 0 || position >= ForumSearchListActivity.getHotKeys(searchActivity).size()) {
            return null;
        }
        return ForumSearchListActivity.getHotKeys(searchActivity).get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ForumSearchViewHolder holder;
        if (convertView == null) {
            holder = new ForumSearchViewHolder(searchActivity);
            // Inflated with a null parent, so the root's XML layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.forum_group_search_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.forum_group_title);
            convertView.setTag(holder);
        } else {
            holder = (ForumSearchViewHolder) convertView.getTag();
        }

        LibSearchKey l = (LibSearchKey) getItem(position);
        String s = null;
        if (l != null) {
            s = l.getKey();
        }

        // The title is set only for a non-empty key; otherwise the reused view keeps whatever text
        // it already holds.
        if (!TextUtils.isEmpty(s)) {
            holder.titleView.setText(s);
        }
        return convertView;
    }

}
