/*
 * On the back key, it resets BTDialog.sIsShowing and dismisses the dialog. Other keys pass through
 * untouched.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dw.btime.shopping.view.BTDialog;

public class BTDialogKeyListener implements DialogInterface.OnKeyListener
{

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			BTDialog.sIsShowing = false;
			dialog.dismiss();
		}
		// False means the event is never consumed here.
		return false;
	}

}
