/*
 * Lists the activity's name history, reading the list from the activity on every call so the rows
 * follow the current history. A null history gives zero rows. Each row keeps a NameViewHolder in
 * its view tag, so recycled rows skip findViewById.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.FirstTimeInput;
import com.dw.btime.shopping.R;

public class NameListAdapter extends BaseAdapter {
    final FirstTimeInput activity;
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;

    public NameListAdapter(FirstTimeInput firstTimeInput, Context context) {
        this.activity = firstTimeInput;
        this.context = context;
    }

    public int getCount() {
        return FirstTimeInput.getHistory(this.activity) == null ? 0 : FirstTimeInput.getHistory(this.activity).size();
    }

    public Object getItem(int position) {
        // Returns null for a null history or a position outside 0 to size-1; getView then treats
        // the row as having no text.
        return (FirstTimeInput.getHistory(this.activity) == null || position < 0 || position >= FirstTimeInput.getHistory(this.activity).size()) ? null : FirstTimeInput.getHistory(this.activity).get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NameViewHolder holder;
        if (convertView == null) {
            holder = new NameViewHolder(this.activity);
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied to the row.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.ft_input_name_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (NameViewHolder) convertView.getTag();
        }
        String item = (String) getItem(position);
        // An empty or null item leaves a recycled view's previous text in place.
        if (!TextUtils.isEmpty(item)) {
            holder.nameView.setText(item);
        }
        // center the last item horizontally
        if (position == getCount() - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.nameView.getLayoutParams();
            if (params == null) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 1 is CENTER_HORIZONTAL.
                // The cast requires the name view's parent to be a LinearLayout.
                params = new LinearLayout.LayoutParams(-1, -2);
                params.gravity = 1;
                holder.nameView.setLayoutParams(params);
            } else {
                params.gravity = 1;
            }
        }
        return convertView;
    }
}
