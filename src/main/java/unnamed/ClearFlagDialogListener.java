/*
 * Resets the activity's dialog-suppression flag to false when this dialog closes.
 */
package unnamed;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Dialog listener tied to TimeLineActivity
 */
public class ClearFlagDialogListener implements BTDialog.OnDlgClickListener {
  final TimeLineActivity activity;

  public ClearFlagDialogListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  /**
   * Both buttons do the same thing, so the flag is cleared whichever choice the user makes.
   */
  @Override
  public void onPositiveClick() {
    TimeLineActivity.setSuppressDialogs(activity, false);
  }

  @Override
  public void onNegativeClick() {
    TimeLineActivity.setSuppressDialogs(activity, false);
  }
}
