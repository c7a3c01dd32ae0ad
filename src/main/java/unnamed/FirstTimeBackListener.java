/*
 * Title-bar back handler for FirstTimeActivity that leaves through the activity's static
 * finishWithResult rather than calling finish directly.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class FirstTimeBackListener implements TitleBar.OnBackListener {
    final FirstTimeActivity activity;

    public FirstTimeBackListener(FirstTimeActivity activity) {
        this.activity = activity;
    }

    public void onBack(View v) {
        FirstTimeActivity.finishWithResult(activity);
    }
}
