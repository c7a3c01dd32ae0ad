/*
 * Opens the activity's cover selection dialog on any click; the clicked view is not inspected.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyInfoActivity;

/**
 * Listener for picking the baby's Cover image.
 */
public class CoverSelectClickListener implements View.OnClickListener {

  final BabyInfoActivity activity;

  public CoverSelectClickListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    activity.showCoverSelectionDlg();
  }
}
