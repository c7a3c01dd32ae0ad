/*
 * When the dialog is canceled, it just resets BTDialog.sIsShowing to false and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.view.BTDialog;

/**
 * The cancel listener of the dialog
 * 
 */
public class BTDialogCancelDispatcher implements DialogInterface.OnCancelListener
{

	@Override
	public void onCancel(DialogInterface dialog)
	{
		BTDialog.sIsShowing = false;
	}

}
