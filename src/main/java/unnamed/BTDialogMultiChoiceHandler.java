/*
 * Forwards each check or uncheck in a multi-choice dialog list to OnDlgMultiChoiceClickListener as
 * the item index and its new checked state. The dialog stays open and sIsShowing is untouched, so
 * several items can be toggled.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgMultiChoiceClickListener;

/**
 * The listener when any item of list is clicked
 * 
 */
public class BTDialogMultiChoiceHandler implements DialogInterface.OnMultiChoiceClickListener
{

	private final BTDialog.OnDlgMultiChoiceClickListener listener;

	public BTDialogMultiChoiceHandler(BTDialog.OnDlgMultiChoiceClickListener l)
	{
		listener = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichItem, boolean isChecked)
	{
		if (listener != null)
		{
			listener.onClick(whichItem, isChecked);
		}
	}

}
