/*
 * Calls finish on the Policy screen for every back press, without checking the page history here.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Policy;
import com.dw.btime.shopping.TitleBar;

/**
 * Back arrow of Policy, shown while the page has no history: closes the screen.
 */
public class PolicyBackListener implements TitleBar.OnBackListener {
    final Policy activity;

    public PolicyBackListener(Policy activity) {
        this.activity = activity;
    }

    public void onBack(View v) {
        activity.finish();
    }
}
