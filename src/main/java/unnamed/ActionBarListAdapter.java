/*
 * List adapter that shows the action bar's actions as rows, each with an icon above its text. The
 * row count and labels come from the action bar's names array, and the icons come from its icons
 * array at the same position. Inflated rows are recycled by keeping an ActionBarItemHolder in each
 * row's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTActionBar;

public class ActionBarListAdapter extends BaseAdapter
{
	final BTActionBar actionBar;

	private ActionBarListAdapter(BTActionBar bab)
	{
		actionBar = bab;
	}

	/**
	 * The second argument is ignored; this constructor only delegates to the private one.
	 */
	public ActionBarListAdapter(BTActionBar bab, ActionBarListAdapter unused)
	{
		this(bab);
	}

	@Override
	public int getCount()
	{
		// A null names array gives an empty list rather than an exception.
		return BTActionBar.getActionNames(actionBar) == null ? 0 : BTActionBar.getActionNames(actionBar).length;
	}

	@Override
	public Object getItem(int position)
	{
		// Positions outside the names array give null. For example, position 3 with three names
		// returns null.
		return (BTActionBar.getActionNames(actionBar) == null || position < 0 || position >= BTActionBar.getActionNames(actionBar).length)
				? null : BTActionBar.getActionNames(actionBar)[position];
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ActionBarItemHolder holder;
		View item;
		// A new row is inflated and its holder stored as the tag. A recycled row must have come
		// from this method, so that its tag holds a holder.
		if (convertView == null)
		{
			holder = new ActionBarItemHolder(actionBar);
			item = LayoutInflater.from(BTActionBar.getContext(actionBar)).inflate(R.layout.bt_actionbar_item, null);
			holder.label = (TextView) item.findViewById(R.id.text);
			item.setTag(holder);
		}
		else
		{
			item = convertView;
			holder = (ActionBarItemHolder) item.getTag();
		}
		String text = (String) getItem(position);
		holder.label.setText(text);
		// The icon is drawn above the text. The icons array is indexed by the same position, so it
		// needs at least as many entries as the names array.
		holder.label.setCompoundDrawablesWithIntrinsicBounds(0, BTActionBar.getActionIcons(actionBar)[position], 0, 0);
		return item;
	}
}
