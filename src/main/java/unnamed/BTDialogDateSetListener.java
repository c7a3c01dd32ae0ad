/*
 * Adapts the date picker's date-set callback to BTDialog's OnDlgDatePickerListener, passing the
 * view, year, month and day unchanged. It neither dismisses the dialog nor changes sIsShowing.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgDatePickerListener;

/**
 * The listener when select any item of date picker dialog
 * 
 */
public class BTDialogDateSetListener implements DatePickerDialog.OnDateSetListener
{

	private final BTDialog.OnDlgDatePickerListener listener;

	public BTDialogDateSetListener(BTDialog.OnDlgDatePickerListener l)
	{
		listener = l;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// A null listener turns the callback into a no-op. The month arrives zero-based from the
		// framework and is not adjusted.
		if (listener != null)
		{
			listener.onDateSeted(view, year, monthOfYear, dayOfMonth);
		}
	}

}
