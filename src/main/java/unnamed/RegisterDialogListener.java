/*
 * The positive button opens the RegisterNew screen with the frombanding and isfromdialog extras
 * set to true; the negative button does nothing.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.view.BTDialog;

public class RegisterDialogListener implements BTDialog.OnDlgClickListener {
  final TimeLineActivity activity;

  public RegisterDialogListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositiveClick() {
    Intent intent = new Intent(activity, RegisterNew.class);
    intent.putExtra("frombanding", true);
    intent.putExtra("isfromdialog", true);
    // This uses plain startActivity, so no result comes back to the timeline.
    activity.startActivity(intent);
  }

  @Override
  public void onNegativeClick() {
  }
}
