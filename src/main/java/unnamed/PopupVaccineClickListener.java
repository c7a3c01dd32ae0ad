/*
 * When the popup is showing, it dismisses the popup, hides its background, sets the vaccine alarm
 * intent, turns off the gesture password unlock display and finishes the main tab activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.util.GesturePWDUtils;
import com.dw.btime.shopping.util.Utils;

/**
 * Click listener for the popup window; sets the vaccine alarm and closes the activity.
 */
public class PopupVaccineClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    public PopupVaccineClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // All five steps depend on this check; a click while the popup is null or hidden does
        // nothing at all.
        if (MainTabActivity.getPopupWindow(activity) != null
                && MainTabActivity.getPopupWindow(activity).isShowing()) {
            MainTabActivity.getPopupWindow(activity).dismiss();
            activity.setPopipBgVisible(false);
            Utils.setVaccAlarmIntent(activity);
            GesturePWDUtils.setGesturePWDUnlockShow(false);
            activity.finish();
        }
    }
}
