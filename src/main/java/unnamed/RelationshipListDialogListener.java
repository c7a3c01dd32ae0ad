/*
 * Resets the dialog-suppression flag whichever button is pressed; the positive button also opens
 * the relationship list for the current baby.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.view.BTDialog;

public class RelationshipListDialogListener implements BTDialog.OnDlgClickListener {
  final TimeLineActivity activity;

  public RelationshipListDialogListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositiveClick() {
    // The flag is reset before the new screen starts.
    TimeLineActivity.setSuppressDialogs(activity, false);
    Intent intent = new Intent(activity, RelationshipList.class);
    intent.putExtra("bid", activity.mCurBid);
    activity.startActivity(intent);
  }

  @Override
  public void onNegativeClick() {
    TimeLineActivity.setSuppressDialogs(activity, false);
  }
}
