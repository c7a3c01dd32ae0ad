/*
 * Click handler that switches the tab activity to index 0, calling selectTab before it records the
 * new index. A click while index 0 is already current does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LocationTabActivity;

public class LocationTabCurrentClickListener implements View.OnClickListener {
    final LocationTabActivity activity;

    public LocationTabCurrentClickListener(LocationTabActivity locationTabActivity) {
        this.activity = locationTabActivity;
    }

    public void onClick(View v) {
        if (LocationTabActivity.getCurrentIndex(this.activity) != 0) {
            LocationTabActivity.selectTab(this.activity, 0);
            LocationTabActivity.setCurrentIndex(this.activity, 0);
        }
    }
}
