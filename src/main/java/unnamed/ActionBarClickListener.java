/*
 * Click listener that hides the action bar it was built with whenever the view it is attached to
 * is clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.BTActionBar;

public class ActionBarClickListener implements View.OnClickListener
{
	final BTActionBar actionBar;

	public ActionBarClickListener(BTActionBar bab)
	{
		actionBar = bab;
	}

	@Override
	public void onClick(View v)
	{
		actionBar.hideActionBar();
	}
}
