/*
 * Title-bar back handler that closes the activity at once with finish(). Unlike
 * CancelBackListener, it does not check for changes first.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class BackListener implements TitleBar.OnBackListener {
    final PgntPrenatalCareAdd activity;

    public BackListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onBack(View view) {
        this.activity.finish();
    }
}
