/*
 * List adapter that renders the date items held by a PgntTitleBar, reading the bar's item list,
 * cyclic flag, context and date format on every call. In cyclic mode it reports an effectively
 * endless row count and maps each position back into the list with a modulo, so scrolling can wrap
 * around. Each row is a single TextView whose text size marks the selected date.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.bpgnt.view.PgntTitleBar;

public class DateAdapter extends BaseAdapter {
    final PgntTitleBar bar;

    private DateAdapter(PgntTitleBar bar) {
        this.bar = bar;
    }

    /**
     * Delegates to the private constructor; the second argument is not used.
     */
    public DateAdapter(PgntTitleBar bar, DateAdapter other) {
        this(bar);
    }

    /**
     * Modulo mapping: with 7 items, position 15 becomes 1, while in non-cyclic mode the position
     * passes through unchanged. In cyclic mode the item list must be non-empty, since the size is
     * the divisor.
     */
    public int getWrappedPosition(int position) {
        return PgntTitleBar.isCyclic(bar) ? position % PgntTitleBar.getItems(bar).size() : position;
    }

	@Override
	public int getCount() {
        // A null or empty list reports zero rows; a cyclic list reports Integer.MAX_VALUE so the
        // list can keep scrolling.
        return (PgntTitleBar.getItems(bar) == null || PgntTitleBar.getItems(bar).isEmpty()) ? 0 : (PgntTitleBar.isCyclic(bar) ? Integer.MAX_VALUE : PgntTitleBar.getItems(bar).size());
	}

	@Override
	public Object getItem(int position) {
        return (PgntTitleBar.getItems(bar) == null || position < 0 || position >= PgntTitleBar.getItems(bar).size()) ? null : PgntTitleBar.getItems(bar).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		int realPos = PgntTitleBar.isCyclic(bar) ? getWrappedPosition(position) : position;
		DateItem date = (DateItem) getItem(realPos);
		View v = null;
        if (date == null) {
            v = null;
        } else {
            if (convertView != null) {
                v = convertView;
            } else {
                v = LayoutInflater.from(PgntTitleBar.getBarContext(bar)).inflate(R.layout.pgnt_title_bar_date_item, parent, false);
                DateViewHolder holder = new DateViewHolder();
                holder.textView = (TextView)v;
                v.setTag(holder);
            }
            try {
                DateViewHolder holder = (DateViewHolder)(v.getTag());
                if (holder != null) {
                    holder.textView.setText(PgntTitleBar.getDateFormat(bar).format(date.date));
                    // The selected date is drawn at 18sp and every other date at 13sp.
                    if (date.selected) {
                        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    } else {
                        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    }
                }
            } catch (Exception e) {

            }
        }
		return v;
	}
}
