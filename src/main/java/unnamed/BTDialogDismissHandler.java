package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.view.BTDialog;

/**
 * The click listener that dismisses the dialog
 * 
 */
public class BTDialogDismissHandler implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int arg1)
	{
		// The button index is ignored; any button closes the dialog.
		BTDialog.sIsShowing = false;
		dialog.dismiss();
	}

}
