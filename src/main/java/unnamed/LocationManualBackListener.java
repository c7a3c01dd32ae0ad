/*
 * Title-bar back handler that calls LocationManualActivity.hideKeyboardAndFinish on its activity
 * each time back is pressed.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LocationManualActivity;
import com.dw.btime.shopping.TitleBar;

public class LocationManualBackListener implements TitleBar.OnBackListener {
    final LocationManualActivity activity;

    public LocationManualBackListener(LocationManualActivity locationManualActivity) {
        this.activity = locationManualActivity;
    }

    public void onBack(View v) {
        LocationManualActivity.hideKeyboardAndFinish(this.activity);
    }
}
