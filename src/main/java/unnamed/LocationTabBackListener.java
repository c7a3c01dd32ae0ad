/*
 * Title-bar back handler that calls LocationTabActivity.closeTab on its activity each time back is
 * pressed.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LocationTabActivity;
import com.dw.btime.shopping.TitleBar;

public class LocationTabBackListener implements TitleBar.OnBackListener {
    final LocationTabActivity activity;

    public LocationTabBackListener(LocationTabActivity locationTabActivity) {
        this.activity = locationTabActivity;
    }

    public void onBack(View v) {
        LocationTabActivity.closeTab(this.activity);
    }
}
