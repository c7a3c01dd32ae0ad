/*
 * Maps a tapped row of the gender list to a code and passes it to the activity: row 0 gives "m",
 * row 1 "f" and row 2 "n".
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Listener for picking the baby's gender from a list.
 */
public class GenderSelectListener3 implements BTDialog.OnDlgListItemClickListener {

  final BabyInfoActivity activity;
  private final String[] options;

  public GenderSelectListener3(BabyInfoActivity activity, String[] options) {
    this.activity = activity;
    this.options = options;
  }

  @Override
  public void onListItemClick(final int which) {
    String gender = null;

    // Indexes outside the options array return early; an in-range index above 2 leaves gender
    // null, so nothing is sent.
    if (which < 0 || which >= options.length) {
      return;
    }
    switch (which) {
    case 0:
      gender = "m";
      break;
    case 1:
      gender = "f";
      break;
    case 2:
      gender = "n";
      break;
    default:
      break;
    }

    if (!TextUtils.isEmpty(gender)) {
      BabyInfoActivity.updateGender(activity, gender);
    }
  }
}
