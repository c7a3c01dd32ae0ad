/*
 * Closes the main tab popup window and hides its background when clicked. It does nothing if the
 * popup is null or already hidden.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.MainTabActivity;

/**
 * Click listener for the popup window, removes it.
 */
public class PopupDismissClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    public PopupDismissClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Checking isShowing first keeps the popup from being dismissed twice.
        if (MainTabActivity.getPopupWindow(activity) != null
                && MainTabActivity.getPopupWindow(activity).isShowing()) {
            MainTabActivity.getPopupWindow(activity).dismiss();
            activity.setPopipBgVisible(false);
        }
    }
}
