/*
 * Forwards every item click from an adapter view to BTActionBar's static item-click handler. The
 * parent, row view, position and id are passed through unchanged, along with the action bar given
 * at construction.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.view.BTActionBar;

public class ActionBarItemClickListener implements AdapterView.OnItemClickListener
{
	final BTActionBar actionBar;

	public ActionBarItemClickListener(BTActionBar bab)
	{
		actionBar = bab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		BTActionBar.handleItemClick(actionBar, parent, v, position, id);
	}
}
