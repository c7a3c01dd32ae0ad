/*
 * Adapts the time picker's time-set callback to BTDialog's OnDlgTimePickerListener, forwarding the
 * view, hour of day and minute unchanged.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgTimePickerListener;

/**
 * The listener when select any item of time picker dialog
 * 
 */
public class BTDialogTimeSetListener implements TimePickerDialog.OnTimeSetListener
{

	private final BTDialog.OnDlgTimePickerListener listener;

	public BTDialogTimeSetListener(BTDialog.OnDlgTimePickerListener l)
	{
		listener = l;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		// A null listener makes this a no-op. Neither the dialog nor sIsShowing is touched here.
		if (listener != null)
		{
			listener.onTimeSeted(view, hourOfDay, minute);
		}
	}

}
