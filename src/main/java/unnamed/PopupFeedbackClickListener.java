/*
 * Dismisses the main tab popup, hides its background and opens the feedback screen. The feedback
 * screen opens only when the popup was showing, so a click after the popup has closed has no
 * effect.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.Feedback;
import com.dw.btime.shopping.MainTabActivity;

/**
 * Click listener for the popup window, opens feedback.
 */
public class PopupFeedbackClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    public PopupFeedbackClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (MainTabActivity.getPopupWindow(activity) != null
                && MainTabActivity.getPopupWindow(activity).isShowing()) {
            MainTabActivity.getPopupWindow(activity).dismiss();
            activity.setPopipBgVisible(false);
            Intent intent = new Intent(activity, Feedback.class);
            activity.startActivity(intent);
        }
    }
}
