/*
 * Title-bar back handler that delegates to OriginFileActivity's static close helper for the
 * activity passed in at construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.OriginFileActivity;
import com.dw.btime.shopping.TitleBar;

public class OriginFileBackListener implements TitleBar.OnBackListener {
    final OriginFileActivity activity;

    public OriginFileBackListener(OriginFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        OriginFileActivity.close(activity);
    }
}
