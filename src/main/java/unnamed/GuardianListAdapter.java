/*
 * Shows the guardian titles held by the guardian list screen, reading them again on each call, as
 * rows with a title and a hint. Rows reuse recycled views through a holder stored as the view tag.
 * Only the last row shows its divider. The hint text comes from comparing the title with the
 * father, mother and other string resources.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.GuardianList;
import com.dw.btime.shopping.R;

public class GuardianListAdapter extends BaseAdapter {
    final GuardianList list;
    private Context mContext;

    public GuardianListAdapter(final GuardianList list, Context context) {
        super();
        this.list = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null titles list counts as empty.
        return GuardianList.getTitles(list) == null ? 0 : GuardianList.getTitles(list).size();
    }

    @Override
    public Object getItem(int i) {
        // A missing list or an out-of-range index gives null, and the click listener takes that as
        // no selection.
        if (GuardianList.getTitles(list) == null || i < 0 || i >= GuardianList.getTitles(list).size()) {
            return null;
        }
        return GuardianList.getTitles(list).get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        GuardianItemHolder holder;
        if (convertView == null) {
            holder = new GuardianItemHolder(list);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflating with no parent means the layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.guardian_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.hintView = (TextView) convertView.findViewById(R.id.hint);
            convertView.setTag(holder);
        } else {
            holder = (GuardianItemHolder) convertView.getTag();
        }
        String item = (String)getItem(i);
        // Only the last row shows the divider: with 3 titles, index 2 is VISIBLE and indexes 0 and
        // 1 are GONE. Both states are set because views are recycled.
        if (getCount() - 1 == i) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item)) {
            holder.titleView.setText(item);
            // The hint is picked by matching the title text with the localized father, mother and
            // other strings.
            if (list.getResources().getString(R.string.str_guardian_father).equals(item)) {
                holder.hintView.setText(R.string.str_guardian_father_info);
            } else if (list.getResources().getString(R.string.str_guardian_mother).equals(item)) {
                holder.hintView.setText(R.string.str_guardian_mother_info);
            } else if (list.getResources().getString(R.string.str_guardian_other).equals(item)) {
                holder.hintView.setText(R.string.str_guardian_others_info);
            }
        }

        return convertView;
    }
}
