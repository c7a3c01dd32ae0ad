/*
 * List adapter for the location picker. It reads the picker's current list of strings through
 * ChooseProvince.getItems and renders each one with the list_item_cp layout. The same adapter
 * serves both levels: the picker swaps the item list and the level, and the adapter shows the
 * arrow icon only at level 0.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.ChooseProvince;
import com.dw.btime.shopping.R;

public class ChooseProvinceAdapter extends BaseAdapter {
    final ChooseProvince province;
    private Context context;

    public ChooseProvinceAdapter(ChooseProvince province, Context context) {
        this.province = province;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view rather than an exception.
        return ChooseProvince.getItems(this.province) == null ? 0 : ChooseProvince.getItems(this.province).size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing.
        if (ChooseProvince.getItems(this.province) == null || position < 0 || position >= ChooseProvince.getItems(this.province).size()) {
            return null;
        }
        return ChooseProvince.getItems(this.province).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; clicks are resolved by position
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseProvinceViewHolder holder;
        // Rows are recycled: a new row is inflated and its child views are cached in a holder
        // stored as its tag, while a reused row gets its holder back from the tag.
        if (convertView == null) {
            holder = new ChooseProvinceViewHolder(this.province);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_cp, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.arrow);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ChooseProvinceViewHolder) convertView.getTag();
        }
        String text = (String) getItem(position);
        // The divider is VISIBLE (0) only on the last row and GONE (8) elsewhere; with 5 items,
        // only position 4 shows it.
        holder.divider.setVisibility(getCount() + -1 == position ? 0 : 8);
        // Level 0 lists provinces, whose rows lead on to cities, so the arrow is shown; at any
        // other level it is hidden.
        if (ChooseProvince.getLevel(this.province) == 0) {
            holder.icon.setVisibility(0);
        } else {
            holder.icon.setVisibility(8);
        }
        holder.title.setText(text);
        return convertView;
    }
}
