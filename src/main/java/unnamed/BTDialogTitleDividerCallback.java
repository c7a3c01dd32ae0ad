package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dw.btime.shopping.view.BTDialog;

/**
 * The listener to change the color of title divider
 * 
 */
public class BTDialogTitleDividerCallback implements DialogInterface.OnShowListener
{

	@Override
	public void onShow(DialogInterface dialog)
	{
		// The cast requires that this listener be attached only to an AlertDialog.
		BTDialog.changeTitleDividerColor((AlertDialog) dialog);
	}

}
