/*
 * Forwards item clicks to MallCrazyBuyBaseListView.onListItemClick with the same view, position
 * and id. The parent is cast to ListView, so this listener must be attached to a ListView.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.mall.view.MallCrazyBuyBaseListView;

public class CrazyBuyItemClickListener implements AdapterView.OnItemClickListener {
	final MallCrazyBuyBaseListView listView;

	public CrazyBuyItemClickListener(MallCrazyBuyBaseListView listView) {
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listView.onListItemClick((ListView)parent, view, position, id);
	}

}
