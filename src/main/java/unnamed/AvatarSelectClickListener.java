/*
 * Opens the activity's avatar selection dialog on any click; the clicked view is not inspected.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyInfoActivity;

/**
 * Listener for picking the baby's Avatar image.
 */
public class AvatarSelectClickListener implements View.OnClickListener {

  final BabyInfoActivity activity;

  public AvatarSelectClickListener(BabyInfoActivity activity) {
   this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    activity.showAvavarSelectionDlg();
  }
}
