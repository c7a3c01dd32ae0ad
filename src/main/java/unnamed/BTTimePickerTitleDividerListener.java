package unnamed;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.dw.btime.shopping.view.BTDialog;

/**
 * The listener to change the color of title divider
 * 
 */
public class BTTimePickerTitleDividerListener implements TimePickerDialog.OnShowListener
{

	@Override
	public void onShow(DialogInterface dialog)
	{
		// The cast requires that this listener be attached only to a TimePickerDialog.
		BTDialog.changeTitleDividerColor((TimePickerDialog) dialog);
	}

}
