/*
 * Title-bar back handler that calls LocationActivity.cancel on its activity each time back is
 * pressed.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LocationActivity;
import com.dw.btime.shopping.TitleBar;

public class LocationBackListener implements TitleBar.OnBackListener {
    final LocationActivity activity;

    public LocationBackListener(LocationActivity activity2) {
        this.activity = activity2;
    }

    public void onBack(View v) {
        LocationActivity.cancel(this.activity);
    }
}
