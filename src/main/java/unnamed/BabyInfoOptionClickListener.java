package unnamed;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Click listener for the baby options list. In mode 1 the list has two
 * items, in any other mode it has one.
 */
public class BabyInfoOptionClickListener implements BTDialog.OnDlgListItemClickListener {

  /**
   * Option labels shown in the dialog; only their count is read here.
   */
  private final String[] options;
  private final int mode;
  final BabyInfoActivity activity;

  public BabyInfoOptionClickListener(BabyInfoActivity activity, String[] options, int mode) {
    this.activity = activity;
    this.options = options;
    this.mode = mode;
  }

  @Override
  public void onListItemClick(final int which) {
    if (which < 0 && which > options.length) {
      return;
    }

    // Mode 1 puts the invite code reset first, so deleting the baby moves to index 1; in other
    // modes deleting is the only item, at index 0.
    if (mode == 1) {
      if (which == 0) {
        BabyInfoActivity.showResetInviteCodeDlg(activity);
      } else if (which == 1) {
        BabyInfoActivity.showDeleteBabyDlg(activity);
      }
    } else {
      if (which == 0) {
        BabyInfoActivity.showDeleteBabyDlg(activity);
      }
    }
  }
}
