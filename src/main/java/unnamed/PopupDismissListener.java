/*
 * When the main tab's popup window closes, hides the popup background through
 * setPopipBgVisible(false).
 */
package unnamed;

import android.widget.PopupWindow;

import com.dw.btime.shopping.MainTabActivity;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MainTabActivity activity;

    public PopupDismissListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setPopipBgVisible(false);
    }
}
