/*
 * Positive button listener for a DialogInterface. It resets BTDialog.sIsShowing, dismisses the
 * dialog, and then calls onPositiveClick when a listener exists. The button index is unused.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class BTDialogPositiveItemListener implements DialogInterface.OnClickListener
{
	private final BTDialog.OnDlgClickListener listener;

	public BTDialogPositiveItemListener(BTDialog.OnDlgClickListener l)
	{
		listener = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		BTDialog.sIsShowing = false;
		dialog.dismiss();
		if (listener != null)
		{
			listener.onPositiveClick();
		}
	}

}
