/*
 * Finishes the time selection screen on title bar back, without setting a result here.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.SelectActTimeActivity;
import com.dw.btime.shopping.TitleBar;

public class SelectActTimeBackListener implements TitleBar.OnBackListener {
    final SelectActTimeActivity activity;

    public SelectActTimeBackListener(SelectActTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        activity.finish();
    }
}
