/*
 * Filterable list adapter for the custom prenatal screen that reads its rows straight from the
 * screen's item list on every call. Rows are typed: type 0 shows an entry's name, and type 1 shows
 * a prompt built from the trimmed search text, worded for index mode or item mode. Filtering goes
 * through a lazily created IndexFilter that snapshots the items when it is created; releaseFilter
 * drops it so the next getFilter call takes a fresh snapshot.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;
import com.dw.btime.shopping.view.Common.Item;

public class PrenatalCareIndexAdapter extends BaseAdapter implements Filterable  {
	final PgntPrenatalCustom custom;

	private IndexFilter filter;
	private Context context;

	public PrenatalCareIndexAdapter(PgntPrenatalCustom custom, Context context) {
		this.custom = custom;
		this.context = context;

	}

	@Override
	public int getCount() {
        // A null item list yields zero rows.
        return PgntPrenatalCustom.getItems(custom) == null ? 0 : PgntPrenatalCustom.getItems(custom).size();
	}

	@Override
	public Object getItem(int position) {
        if (PgntPrenatalCustom.getItems(custom) != null && position >= 0 && position < PgntPrenatalCustom.getItems(custom).size()) {
            return PgntPrenatalCustom.getItems(custom).get(position);
        }
        return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Item item = (Item) getItem(position);
		return item.type;
	}

	@Override
	public int getViewTypeCount() {
		// The two view types match the type values 0 and 1 returned by getItemViewType. Android
		// expects these values to run from 0 to the count minus one, and it recycles each layout
		// separately.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = (Item)getItem(position);
		// Each new row gets a holder that caches its title TextView; both types inflate the same
		// layout, and a recycled view already carries its holder.
		if (convertView == null) {
			PrenatalCareViewHolder2 holder = null;
			if (item.type == 0 || item.type == 1) {
				holder = new PrenatalCareViewHolder2(custom);
			}
			if (item.type == 0) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pgnt_care_custom_list_item, parent, false);
				holder.textView = (TextView) convertView.findViewById(R.id.item_title);
				convertView.setTag(holder);
			} else if (item.type == 1) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pgnt_care_custom_list_item, parent, false);
				holder.textView = (TextView) convertView.findViewById(R.id.item_title);
				convertView.setTag(holder);
			}
		}

		if (item.type == 0) {
			PrenatalCareEntryItem indexItem = (PrenatalCareEntryItem) item;
			PrenatalCareViewHolder2 holder = (PrenatalCareViewHolder2) convertView.getTag();
			if (!TextUtils.isEmpty(indexItem.name)) {
				holder.textView.setText(indexItem.name);
			} else {
				holder.textView.setText("");
			}
		} else if (item.type == 1) {
			PrenatalCareViewHolder2 holder = (PrenatalCareViewHolder2) convertView.getTag();
			String searchText;
			if (PgntPrenatalCustom.isIndexMode(custom)) {
				// The prompt formats the trimmed search input into a string resource chosen by the
				// screen's mode.
				searchText = custom.getResources().getString(R.string.str_pgnt_custom_index_add, PgntPrenatalCustom.getSearchInput(custom).getText().toString().trim());
			} else {
				searchText = custom.getResources().getString(R.string.str_pgnt_custom_item_add, PgntPrenatalCustom.getSearchInput(custom).getText().toString().trim());
			}
			holder.textView.setText(searchText);
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
        // Built on first use from the items current at that moment, then reused until
        // releaseFilter clears it.
        if (filter == null) {
            filter = new IndexFilter(custom, PgntPrenatalCustom.getItems(custom));
        }
		return filter;
	}	

	public void releaseFilter() {
		if (filter != null) {
			filter.clearItems();
			filter = null;
		}
	}
}
