/*
 * Filter that narrows a snapshot of the screen's items by a typed keyword, hands the result back
 * to PgntPrenatalCustom and then refreshes its adapter. Type 0 items are name entries, kept when
 * their name contains the keyword; any other type is kept as is. When nothing matches and the
 * search field holds text, a type 1 tip item is appended so the list can offer to add that text.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Filter;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;
import java.util.List;

public class IndexFilter extends Filter {
    final PgntPrenatalCustom custom;

	private List<Item> items;

	public void clearItems() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}
	
	/**
	 * The list is copied, so later changes to the screen's list do not alter what is filtered. A
	 * null list leaves items null, and every result is then empty or holds only the tip.
	 */
	public IndexFilter(PgntPrenatalCustom custom, List<Item> olditems) {
		this.custom = custom;
		if (olditems != null) {
			items = new ArrayList<Item>();
			for (int i = 0; i < olditems.size(); i++) {
				items.add(olditems.get(i));
			}
		}
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();
		// A blank or all-space keyword returns the snapshot list itself, not a copy.
		String keyword = prefix.toString().trim();		
		if (TextUtils.isEmpty(keyword)) {
			results.values = items;
			if (items != null) {
				results.count = items.size();
			} else
				results.count = 0;
		} else {
			List<Item> newItems = null;
			if (items != null) {
				newItems = new ArrayList<Item>();
				for (Item item : items) {
					if (item != null && item.type == 0) {
						PrenatalCareEntryItem meiItem = (PrenatalCareEntryItem) item;
						if (!TextUtils.isEmpty(meiItem.name) && meiItem.name.contains(keyword)) {
							newItems.add(item);
						}
					} else {
						newItems.add(item);
					}
				}
			}
			// nothing matched: append a tip item for the typed text, otherwise drop any tip item
			if ((newItems == null || newItems.isEmpty()) && (PgntPrenatalCustom.getSearchInput(custom) != null
                    && !TextUtils.isEmpty(PgntPrenatalCustom.getSearchInput(custom).getText().toString().trim()))) {
				Item itemTip = new Item(1);
				if (newItems == null) {
					newItems = new ArrayList<Item>();
				}
				newItems.add(itemTip);
			} else {
				// When there are matches, only the last type 1 item found scanning from the end is
				// removed, so at most one tip is dropped.
				if (newItems != null) {
					int size = newItems.size();
					for (int i = size - 1 ; i >= 0; --i) {
						Item item = newItems.get(i);
						if (item != null && item.type == 1) {
							newItems.remove(i);
							break;
						}
					}
				}
			}
			results.values = newItems;
			if (newItems != null) {
				results.count = newItems.size();
			} else {
				results.count = 0;
			}
		}
		return results;
	}

	@SuppressWarnings("unchecked")
    @Override
	protected void publishResults(CharSequence prefix, FilterResults results) {
        PgntPrenatalCustom.setItems(custom, (List<Item>)results.values);
        if (PgntPrenatalCustom.getAdapter(custom) != null) {
            PgntPrenatalCustom.getAdapter(custom).notifyDataSetChanged();
        }
	}
}
