/*
 * Lists the relationship strings held by RelativeCodeList, reading them fresh on each call. Rows
 * are inflated from a single layout, and each carries a RelativeCodeListViewHolder as its tag, so
 * a recycled row skips the findViewById lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.RelativeCodeList;

public class RelativeCodeListAdapter extends BaseAdapter {
    private Context context;
    final RelativeCodeList relativeCodeList;

    public RelativeCodeListAdapter(RelativeCodeList list, Context context1) {
        relativeCodeList = list;
        context = context1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (RelativeCodeList.getRelationships(relativeCodeList) == null) {
            return 0;
        } else {
            return RelativeCodeList.getRelationships(relativeCodeList).size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Negative or out-of-range positions return null.
        if (RelativeCodeList.getRelationships(relativeCodeList) != null && i >= 0 && i < RelativeCodeList.getRelationships(relativeCodeList).size()) {
            return RelativeCodeList.getRelationships(relativeCodeList).get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        RelativeCodeListViewHolder relativecodelistviewholder;
        if (view == null) {
            relativecodelistviewholder = new RelativeCodeListViewHolder(relativeCodeList);
            // Inflating with a null parent means the layout params on the XML root are not
            // applied.
            view = LayoutInflater.from(context).inflate(0x7f030184, null);
            relativecodelistviewholder.label = (TextView) view.findViewById(0x7f0b02a8);
            relativecodelistviewholder.divider = view.findViewById(0x7f0b00f9);
            view.setTag(relativecodelistviewholder);
        } else {
            // A recycled view always has a holder, because each new view gets one before it is
            // returned.
            relativecodelistviewholder = (RelativeCodeListViewHolder) view.getTag();
        }
        String item = (String) getItem(i);
        // only the last row shows the divider
        relativecodelistviewholder.divider.setVisibility(getCount() - 1 == i ? 0 : 8);
        // The label shows the string as it is stored.
        relativecodelistviewholder.label.setText(item);
        return view;
    }
}
