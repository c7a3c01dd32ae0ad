/*
 * Title-bar back handler for the Feedback screen; it hides the soft keyboard through
 * Feedback.hideKeyboard and only then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Feedback;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class FeedbackBackListener implements TitleBar.OnBackListener {
    final Feedback activity;

    public FeedbackBackListener(Feedback activity) {
        this.activity = activity;
    }

    public void onBack(View v) {
        Feedback.hideKeyboard(activity);
        activity.finish();
    }
}
