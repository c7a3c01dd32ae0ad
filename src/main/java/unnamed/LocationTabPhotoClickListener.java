/*
 * Click handler that switches the tab activity to index 1 through selectTab and then records that
 * index. A click while index 1 is already current does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LocationTabActivity;

public class LocationTabPhotoClickListener implements View.OnClickListener {
    final LocationTabActivity activity;

    public LocationTabPhotoClickListener(LocationTabActivity locationTabActivity) {
        this.activity = locationTabActivity;
    }

    public void onClick(View v) {
        if (LocationTabActivity.getCurrentIndex(this.activity) != 1) {
            LocationTabActivity.selectTab(this.activity, 1);
            LocationTabActivity.setCurrentIndex(this.activity, 1);
        }
    }
}
