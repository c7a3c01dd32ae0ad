package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyInfoActivity;

/**
 * Listener for the info items of BabyInfoActivity.
 */
public class BabyInfoViewClickListener implements View.OnClickListener {

  final BabyInfoActivity activity;

  public BabyInfoViewClickListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Two ids open the edit screen with the clicked id; the others open the time picker, a date
    // picker for type 3 or 4, or the invite code.
    if (v.getId() == 2131427496 || v.getId() == 2131427541) {
      BabyInfoActivity.startEditActivity(activity, v.getId());
    } else if (v.getId() == 2131427539) {
      BabyInfoActivity.showTimePicker(activity);
    } else if (v.getId() == 2131427498) {
      BabyInfoActivity.showDatePicker(activity, 3);
    } else if (v.getId() == 2131427543) {
      BabyInfoActivity.showDatePicker(activity, 4);
    } else if (v.getId() == 2131427545) {
      BabyInfoActivity.showInviteCode(activity);
    }
  }
}
