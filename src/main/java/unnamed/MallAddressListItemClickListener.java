/*
 * Click handler for the address list. It turns a list position into an item index and passes it to
 * handleItemClick, with the parent cast to ListView.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dw.btime.shopping.mall.MallAddressListActivity;

public class MallAddressListItemClickListener implements OnItemClickListener {
	final MallAddressListActivity activity;

	public MallAddressListItemClickListener(MallAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int npos;
		// Header rows are removed from the count. With 1 header, position 1 becomes index 0, and a
		// header tap gives -1.
		npos = position - MallAddressListActivity.getListView(activity).getHeaderViewsCount();
		MallAddressListActivity.handleItemClick(activity, (ListView) parent, view, npos, id);
	}
}
