/*
 * Handles a tap on a dialog list item. It resets BTDialog.sIsShowing, dismisses the dialog, and
 * then reports the item index to the OnDlgListItemClickListener, if one was given. The dialog
 * closes even when the listener is null.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

/**
 * The listener when any item of list is clicked
 * 
 */
public class BTDialogListItemClickAction implements DialogInterface.OnClickListener
{

	private final BTDialog.OnDlgListItemClickListener listener;

	public BTDialogListItemClickAction(BTDialog.OnDlgListItemClickListener l)
	{
		listener = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichItem)
	{
		BTDialog.sIsShowing = false;
		dialog.dismiss();
		if (listener != null)
		{
			listener.onListItemClick(whichItem);
		}
	}

}
