/*
 * Adapter that shows a MallSetActionBar's set items as text rows. It reads the item list from the
 * bar on every call, so count and items always follow the list's current contents. getView
 * inflates a text row or reuses convertView. It picks the selected or normal color by comparing
 * the row's position with the bar's selected index, and sets the item's name.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.view.MallSetActionBar;
import com.dw.btime.shopping.mall.view.MallSetListItem;

public class MallSetListAdapter extends BaseAdapter {
	final MallSetActionBar bar;
	
	/**
	 * Only stores the bar; the public constructor delegates here.
	 */
	private MallSetListAdapter(MallSetActionBar bar) {
		this.bar = bar;
	}

	// the second argument is ignored
	public MallSetListAdapter(MallSetActionBar bar, MallSetListAdapter unused) {
		this(bar);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving a count of 0.
		return MallSetActionBar.getSetItems(bar) == null ? 0 : MallSetActionBar.getSetItems(bar).size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions and a null list both give null.
		if(MallSetActionBar.getSetItems(bar) != null && position >= 0 && position < MallSetActionBar.getSetItems(bar).size()) {
			return MallSetActionBar.getSetItems(bar).get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MallSetListItem.SetItem item = (MallSetListItem.SetItem) getItem(position);
		View view = null;
		if(item == null)
			return null;
		
		// A recycled view is reused as it is. The layout's root must be a TextView, since the view
		// is cast to one below.
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(MallSetActionBar.getBarContext(bar));
			view = inflater.inflate(R.layout.mall_multiset_text_item, parent, false);
		} else {
			view = convertView;
		}
		
		// The color is set on every call because a reused row may still carry the other color.
		if(MallSetActionBar.getSelectedIndex(bar) != position) {
			((TextView)view).setTextColor(MallSetActionBar.getBarContext(bar).getResources().getColor(R.color.setlist_text_normal));
		} else {
			((TextView)view).setTextColor(MallSetActionBar.getBarContext(bar).getResources().getColor(R.color.setlist_text_selected));
		}
		
		// An empty or null name leaves the row's text as it was.
		if(! TextUtils.isEmpty(item.name)) {
			((TextView)view).setText(item.name);
		}
		
		return view;
	}
	
}
