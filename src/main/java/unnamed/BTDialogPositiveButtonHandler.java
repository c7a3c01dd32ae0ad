/*
 * View click listener for a dialog's positive button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class BTDialogPositiveButtonHandler implements View.OnClickListener
{
	private final BTDialog.OnDlgClickListener listener;

	private final Dialog dialog;

	public BTDialogPositiveButtonHandler(BTDialog.OnDlgClickListener l, Dialog d)
	{
		listener = l;
		dialog = d;
	}

	@Override
	public void onClick(View v)
	{
		// onPositiveClick runs first, when a listener is set. Only after it returns is
		// BTDialog.sIsShowing cleared and the dialog dismissed.
		if (listener != null)
		{
			listener.onPositiveClick();
		}
		BTDialog.sIsShowing = false;
		dialog.dismiss();
	}

}
