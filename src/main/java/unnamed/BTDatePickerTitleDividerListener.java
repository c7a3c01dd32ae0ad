package unnamed;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.dw.btime.shopping.view.BTDialog;

/**
 * The listener to change the color of title divider
 * 
 */
public class BTDatePickerTitleDividerListener implements DatePickerDialog.OnShowListener
{

	@Override
	public void onShow(DialogInterface dialog)
	{
		// The cast requires that this listener be attached only to a DatePickerDialog.
		BTDialog.changeTitleDividerColor((DatePickerDialog) dialog);
	}

}
