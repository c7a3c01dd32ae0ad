/*
 * Marks the activity's web view as touched when a finger goes down on it, which lets
 * TreasuryWebViewListener treat the next navigation as user-driven.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class WebViewTouchListener implements View.OnTouchListener {
    final TreasuryWebActivity activity;

    public WebViewTouchListener(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(TreasuryWebActivity.getWebView(activity))) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                TreasuryWebActivity.setUserTouched(activity, true);
            }
        }
        // Returning false leaves the event to the web view, so scrolling and taps still work.
        return false;
    }
}
