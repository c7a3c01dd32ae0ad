/*
 * View click listener for a dialog button. It clears BTDialog.sIsShowing and then dismisses the
 * dialog passed in at construction, which must be non-null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dw.btime.shopping.view.BTDialog;

public class BTDialogDismissButtonListener implements View.OnClickListener
{
	private final Dialog dialog;

	public BTDialogDismissButtonListener(Dialog d)
	{
		dialog = d;
	}

	@Override
	public void onClick(View v)
	{
		BTDialog.sIsShowing = false;
		dialog.dismiss();
	}

}
