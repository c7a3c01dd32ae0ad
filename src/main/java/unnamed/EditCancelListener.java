package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyInfoEditActivity;
import com.dw.btime.shopping.TitleBar;

/**
 * Click listener for canceling editing a property in BabyInfoEditActivity.
 * Hides the keyboard and finishes editing.
 */
public class EditCancelListener implements TitleBar.OnCancelListener {

  final BabyInfoEditActivity activity;

  public EditCancelListener(BabyInfoEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(View v) {
    BabyInfoEditActivity.hideKeyboard(activity, BabyInfoEditActivity.getNicknameEdit(activity));
    BabyInfoEditActivity.finishActivity(activity);
  }
}
