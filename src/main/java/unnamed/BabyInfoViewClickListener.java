package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.R;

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
    // picker for type 3 or 4, or the gender choice.
    if (v.getId() == R.id.nickname || v.getId() == R.id.bloodtype) {
      BabyInfoActivity.startEditActivity(activity, v.getId());
    } else if (v.getId() == R.id.birth_time) {
      BabyInfoActivity.showTimePicker(activity);
    } else if (v.getId() == R.id.birthday) {
      BabyInfoActivity.showDatePicker(activity, 3);
    } else if (v.getId() == R.id.lunar_date) {
      BabyInfoActivity.showDatePicker(activity, 4);
    } else if (v.getId() == R.id.gender) {
      BabyInfoActivity.showGenderDialog(activity);
    }
  }
}
