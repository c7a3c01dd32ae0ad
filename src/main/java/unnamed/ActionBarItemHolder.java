/*
 * Caches the label TextView of one inflated action bar row.
 */
package unnamed;

import android.widget.TextView;

import com.dw.btime.shopping.view.BTActionBar;

public class ActionBarItemHolder
{
	TextView label;

	/**
	 * The action bar argument is ignored.
	 */
	ActionBarItemHolder(BTActionBar bab)
	{
	}
}
