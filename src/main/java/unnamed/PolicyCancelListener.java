/*
 * Calls finish on the Policy screen directly, so the web view's history is never consulted on
 * cancel.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Policy;
import com.dw.btime.shopping.TitleBar;

/**
 * Close button of Policy, shown once the page has history: closes the screen at once instead of
 * stepping back through the pages.
 */
public class PolicyCancelListener implements TitleBar.OnCancelListener {
    final Policy activity;

    public PolicyCancelListener(Policy activity) {
        this.activity = activity;
    }

    public void onCancel(View v) {
        activity.finish();
    }
}
