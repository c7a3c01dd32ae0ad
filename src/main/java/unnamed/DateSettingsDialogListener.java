/*
 * Offers to open the system date settings: the positive button launches that screen, and the
 * negative button does nothing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.view.BTDialog;

public class DateSettingsDialogListener implements BTDialog.OnDlgClickListener {
  final TimeLineActivity activity;

  public DateSettingsDialogListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositiveClick() {
    // If no activity handles the date-settings intent, the ActivityNotFoundException is caught and
    // the click has no effect.
    try {
      Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
      activity.startActivity(intent);
    } catch (ActivityNotFoundException ex) {

    }
  }

  @Override
  public void onNegativeClick() {
  }
}
