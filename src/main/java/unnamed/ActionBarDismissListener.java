/*
 * Popup dismiss listener for the action bar.
 */
package unnamed;

import android.widget.PopupWindow;

import com.dw.btime.shopping.view.BTActionBar;

public class ActionBarDismissListener implements PopupWindow.OnDismissListener
{
	final BTActionBar actionBar;

	public ActionBarDismissListener(BTActionBar bab)
	{
		actionBar = bab;
	}

	@Override
	public void onDismiss()
	{
		// When the popup closes, it first reports a show state of true to the action bar. It then
		// calls onHide on the action bar's action listener, but only when one is set.
		BTActionBar.notifyShowState(actionBar, true);
		if (BTActionBar.getActionListener(actionBar) != null)
			BTActionBar.getActionListener(actionBar).onHide();
	}
}
