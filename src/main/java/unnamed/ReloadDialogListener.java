/*
 * The positive button calls the activity's openInvite with true and false; the negative button
 * does nothing.
 */
package unnamed;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.view.BTDialog;

public class ReloadDialogListener implements BTDialog.OnDlgClickListener {
  final TimeLineActivity activity;

  public ReloadDialogListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositiveClick() {
    TimeLineActivity.openInvite(activity, true, false);
  }

  @Override
  public void onNegativeClick() {
  }
}
