/*
 * Adapter listing FavoNewsSearchListActivity's search keys, reading the activity's list on every
 * call instead of keeping a copy. A missing list gives a count of 0, and a position outside the
 * list gives a null item. Each row is inflated once and reused through a SearchKeyViewHolder kept
 * in the view tag.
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
import com.dw.btime.shopping.FavoNewsSearchListActivity;
import com.dw.btime.shopping.R;

public class SearchKeyAdapter extends BaseAdapter {
    final FavoNewsSearchListActivity activity;
    private Context context;

    public SearchKeyAdapter(FavoNewsSearchListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public int getCount() {
        return FavoNewsSearchListActivity.getSearchKeys(activity) == null ? 0 : FavoNewsSearchListActivity.getSearchKeys(activity).size();
    }

    public Object getItem(int position) {
        if (FavoNewsSearchListActivity.getSearchKeys(activity) == null || position < 0 || position >= FavoNewsSearchListActivity.getSearchKeys(activity).size()) {
            return null;
        }
        return FavoNewsSearchListActivity.getSearchKeys(activity).get(position);
    }

    /**
     * Ids are not used; every position reports 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row inflates listitem_favonews_search_key and caches its searchkey_text view in a
     * holder. A recycled row reads that holder back from its tag, so findViewById runs once per
     * row view.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchKeyViewHolder holder;
        if (convertView == null) {
            holder = new SearchKeyViewHolder(activity);
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_favonews_search_key, null);
            holder.keyText = (TextView) convertView.findViewById(R.id.searchkey_text);
            convertView.setTag(holder);
        } else {
            holder = (SearchKeyViewHolder) convertView.getTag();
        }
        LibSearchKey key = (LibSearchKey) getItem(position);
        String keyName = null;
        if (key != null) {
            keyName = key.getKey();
        }
        // Only a non-empty key name is written; for a null item or an empty key the text view is
        // left as it is.
        if (!TextUtils.isEmpty(keyName)) {
            holder.keyText.setText(keyName);
        }
        return convertView;
    }
}
