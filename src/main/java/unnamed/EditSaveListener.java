/*
 * On save, decides whether to store the edited value, show a warning tip, or just close the edit
 * screen. The choice depends on the edit type and on whether anything changed. Edit types other
 * than 0 and 1 do nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.BabyInfoEditActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;

/**
 * Click listener for saving edited property changes in BabyInfoEditActivity.
 * Edit type 0 is the nick name, edit type 1 the gender; unchanged values
 * only finish editing.
 */
public class EditSaveListener implements TitleBar.OnSaveListener {

  final BabyInfoEditActivity activity;

  public EditSaveListener(BabyInfoEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSave(View v) {
    if (BabyInfoEditActivity.getEditType(activity) == 0) {
      // The keyboard is hidden before any tip is shown or the screen closes.
      BabyInfoEditActivity.hideKeyboard(activity, BabyInfoEditActivity.getNicknameEdit(activity));
      // The nickname is trimmed before the length check, so leading and trailing spaces do not
      // count toward the limit.
      String nick = BabyInfoEditActivity.getNicknameEdit(activity).getText().toString().trim();
      if (BabyInfoEditActivity.isChanged(activity)) {
        // A changed nickname of 33 or more characters is refused with a tip; one of up to 32
        // characters is saved.
        if (nick.length() > 32) {
          CommonUI.showTipInfo(activity, R.string.str_baby_name_too_long);
        } else {
          BabyInfoEditActivity.saveField(activity, BabyInfoEditActivity.getEditType(activity));
        }
      } else {
        // Without a change, an empty nickname shows a tip instead of closing the screen.
        if (TextUtils.isEmpty(nick)) {
          CommonUI.showTipInfo(activity, R.string.str_baby_name_empty);
        } else {
          BabyInfoEditActivity.finishActivity(activity);
        }
      }
    } else if (BabyInfoEditActivity.getEditType(activity) == 1) {
      if (BabyInfoEditActivity.isChanged(activity)) {
        BabyInfoEditActivity.saveField(activity, BabyInfoEditActivity.getEditType(activity));
      } else {
        // In the unchanged case, a value of 0 from getBlood shows the empty tip; any other value
        // closes the screen.
        int gender = BabyInfoEditActivity.getBlood(activity);
        if (gender == 0) {
          CommonUI.showTipInfo(activity, R.string.str_blood_empty);
        } else {
          BabyInfoEditActivity.finishActivity(activity);
        }
      }
    }
  }
}
