/*
 * Handles taps in a MallSetActionBar's set list. It looks up the tapped SetItem in the bar's
 * adapter and applies it as the selected set. It then reports that set id to the item click
 * listener with the flag false.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.mall.view.MallSetActionBar;
import com.dw.btime.shopping.mall.view.MallSetListItem;

public class MallSetItemClickListener implements AdapterView.OnItemClickListener {
	final MallSetActionBar bar;
	
	public MallSetItemClickListener(MallSetActionBar bar) {
		this.bar = bar;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(MallSetActionBar.getSetAdapter(bar) != null) {
			// Positions outside 0 to count minus 1 are ignored, as are a missing adapter and null
			// items.
			if(position < 0 || position >= MallSetActionBar.getSetAdapter(bar).getCount())
				return;
			
			MallSetListItem.SetItem item = (MallSetListItem.SetItem) MallSetActionBar.getSetAdapter(bar).getItem(position);
			if(item != null) {
				// The selection is applied before the listener is called, so the bar is already
				// updated when the listener runs.
				MallSetActionBar.applySelectedSet(bar, item.setid, true);
				if(MallSetActionBar.getItemClickListener(bar) != null) {
					MallSetActionBar.getItemClickListener(bar).onSetActionBarItemClick(item.setid, false);
				}
			}
		}
	}
	
}
