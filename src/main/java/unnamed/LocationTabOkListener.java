/*
 * Starts LocationManualActivity for a result with request code 94, so the reply comes back to the
 * tab activity under that code. When the tab activity is in manual mode, its tab title is passed
 * as the "title" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.LocationManualActivity;
import com.dw.btime.shopping.LocationTabActivity;
import com.dw.btime.shopping.TitleBar;

public class LocationTabOkListener implements TitleBar.OnOkListener {
    final LocationTabActivity activity;

    public LocationTabOkListener(LocationTabActivity locationTabActivity) {
        this.activity = locationTabActivity;
    }

    public void onOk(View v) {
        Intent intent = new Intent(this.activity, LocationManualActivity.class);
        if (LocationTabActivity.isManual(this.activity)) {
            intent.putExtra("title", LocationTabActivity.getTabTitle(this.activity));
        }
        this.activity.startActivityForResult(intent, 94);
    }
}
